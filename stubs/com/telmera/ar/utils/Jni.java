package com.telmera.ar.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for the app's native audio converter (libjni), which is not here. It cannot convert:
 * an AMR file (header "#!AMR") reports 1, so the caller plays the original; anything else
 * reports -1.
 */
public class Jni {
    private static final byte[] AMR_HEADER = "#!AMR".getBytes(StandardCharsets.US_ASCII);

    public static void convertToMp3(String src, String dest, ConvertCallback callback) {
        byte[] head = new byte[AMR_HEADER.length];
        int read = -1;
        try (InputStream in = new FileInputStream(src)) {
            read = in.read(head);
        } catch (IOException ignored) {
        }
        callback.onResult(read == head.length && Arrays.equals(head, AMR_HEADER) ? 1 : -1);
    }

    public interface ConvertCallback {
        void onResult(int result);
    }
}
