package com.telmera.ar.user.result;

import com.google.gson.Gson;
import com.telmera.ar.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.util.PrefsStore;

/**
 * The app's user as the server sends it (Gson). A new user is installed now with no membership.
 */
public class User {
    public int id;
    public String phone = "";
    public String token = "";
    public Date expired = new Date(0);
    public Date installed = new Date();
    public int payment;
    public List<Trade> trades = new ArrayList<>();

    /**
     * Keeps the user as JSON in the default preferences, and its expiry under long_expiring_time.
     */
    public void save() {
        PrefsStore.putString(R.string.string_user, new Gson().toJson(this));
        PrefsStore.putLong(R.string.long_expiring_time, expired == null ? 0 : expired.getTime());
    }
}
