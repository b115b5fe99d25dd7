package com.telmera.ar.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Base64;

import com.telmera.ar.app.ArApp;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

import app.util.PrefsStore;

/**
 * Stand-in for the app's native crypto library (libjni), which is not here. No cipher: "encrypt"
 * is plain Base64, and decrypting the app's own secrets is not possible (it returns "").
 */
public class Crypt {
    public static byte[] key = new byte[0];

    /**
     * ANDROID_ID, or a random id kept in the preferences when it is missing or shorter than 6.
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(ArApp.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && id.length() >= 6)
            return id;
        SharedPreferences prefs = PrefsStore.defaultPrefs();
        id = prefs.getString("stub_device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("stub_device_id", id).apply();
        }
        return id;
    }

    /**
     * MD5 (hex) of the app's signing certificate, "" when there is none.
     */
    @SuppressWarnings("deprecation")
    public static String getMd5() {
        try {
            PackageInfo info = ArApp.appContext.getPackageManager()
                    .getPackageInfo(ArApp.appContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0)
                return "";
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray()))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String encryptBase64FromJni(Context context, String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decryptFromJni(Context context, byte[] data, byte[] key) {
        return "";
    }
}
