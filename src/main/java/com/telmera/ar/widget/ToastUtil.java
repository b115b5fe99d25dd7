package com.telmera.ar.widget;

import android.widget.Toast;

import com.telmera.ar.app.ArApp;

/**
 * Keeps one toast: a new text replaces the one showing.
 */
public class ToastUtil {
    private static Toast toast;

    public static void show(String text) {
        cancel();
        toast = Toast.makeText(ArApp.appContext, text, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
