/*
 * Creates the web view with a new context from createConfigurationContext with an empty
 * Configuration, instead of passing the caller's context through directly.
 */
package com.telmera.ar.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebView extends WebView {
    public MyWebView(Context context, AttributeSet attrs) {
        super(withDefaultConfig(context), attrs);
    }

    public static Context withDefaultConfig(Context context) {
        return context.createConfigurationContext(new Configuration());
    }
}
