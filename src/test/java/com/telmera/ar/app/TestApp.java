package com.telmera.ar.app;

import com.telmera.ar.R;

import java.io.IOException;
import java.io.UncheckedIOException;

import app.util.PrefsStore;
import server.StubServer;

/**
 * ArApp pointed at the stand-in server (stubs/server), started on a free local port before the
 * app asks it for anything.
 */
public class TestApp extends ArApp {
    public static final StubServer server;

    static {
        try {
            server = StubServer.start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void onCreate() {
        appContext = this;
        PrefsStore.putString(R.string.string_api_url, "http://127.0.0.1:" + server.port() + "/");
        super.onCreate();
    }
}
