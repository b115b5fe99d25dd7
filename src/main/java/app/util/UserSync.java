package app.util;

import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import com.telmera.ar.R;
import com.telmera.ar.app.ArApp;
import com.telmera.ar.user.result.Trade;
import com.telmera.ar.user.result.User;
import com.telmera.ar.utils.Crypt;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserSync {

    static RequestQueue requestQueue = Volley.newRequestQueue(ArApp.appContext);

    /**
     * The toast shows only when error.networkResponse is non-null and its statusCode is at least
     * 500; every other error stays silent.
     */
    private static void showServerError(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (response != null && response.statusCode >= 500) {
            Toast.makeText(ArApp.appContext, "服务器错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Identity fields overwrite any same-named keys the caller put in map. The token is removed
     * only from the logged copy, so it stays out of the log while the request body still carries
     * it.
     */
    private static void postJson(Map map, String api, Response.Listener listener) {
        map.put("id", String.valueOf(ArApp.currentUser.id));
        map.put("phone", ArApp.currentUser.phone);
        map.put("token", ArApp.currentUser.token);
        map.put("version", ArApp.versionName);
        JSONObject logged = new JSONObject(map);
        logged.remove("token");
        Logger.error(logged);
        JsonObjectRequest r = new JsonObjectRequest(Request.Method.POST, apiUrl()
                + api, new JSONObject(map),
                listener, error -> showServerError(error));
        requestQueue.add(r);
    }

    /**
     * A response of 10 characters or fewer is taken as a rejected session: login data is cleared,
     * startServices(false) is called, and the listed feature switches are turned off. Longer
     * responses are parsed as a User.
     */
    private static void handleSyncResponse(SyncCallback listener, String response) {
        Logger.info(response);
        if (response.length() > 10) {
            ArApp.currentUser = new Gson().fromJson(response, User.class);
            boolean showThanks = false;
            // Thanks are shown only when an unpaid trade was pending and the new expiry is later
            // than the stored one; for example, a stored 1000 and an expiry of 2000 shows it.
            if (PrefsStore.getBoolean(R.string.bool_has_unclosed_trade, false)
                    && ArApp.currentUser.expired != null &&
                    PrefsStore.getLong(R.string.long_expiring_time, 0) <
                            ArApp.currentUser.expired.getTime()) {
                Toast.makeText(ArApp.appContext, "感谢您的支持", Toast.LENGTH_SHORT).show();
                showThanks = true;
            }
            ArApp.currentUser.save();
            // The flag is cleared and then set again if any trade has a null status or
            // WAIT_BUYER_PAY, so it reflects only this response.
            PrefsStore.putBoolean(R.string.bool_has_unclosed_trade, false);
            for (Trade t : ArApp.currentUser.trades) {
                if (t.status == null || "WAIT_BUYER_PAY".equals(t.status)) {
                    Logger.error("has_unclosed_trade");
                    PrefsStore.putBoolean(R.string.bool_has_unclosed_trade, true);
                }
            }
            listener.onSynced(ArApp.currentUser, showThanks);
        } else {
            ArApp.currentUser.phone = "";
            ArApp.currentUser.token = "";
            ArApp.currentUser.expired = new Date(0);
            ArApp.currentUser.trades = new ArrayList<>();
            ArApp.currentUser.save();

            ArApp.startServices(false);

            PrefsStore.putBoolean(R.string.bool_record_qt_screen_message, false);
            PrefsStore.putBoolean(R.string.bool_record_wechat_screen_message, false);
            PrefsStore.putBoolean(R.string.bool_show_recalls_on_notification, false);
            PrefsStore.putBoolean(R.string.bool_click_and_show_enable, false);
            PrefsStore.putBoolean(R.string.bool_qt_file_watcher_enable, false);
            PrefsStore.putBoolean(R.string.bool_wechat_voice_tool_enable, false);
        }
    }

    public static void postAsync(String api, Response.Listener<JSONObject> listener, Map<String, String> map) {
        // This try covers only starting the thread; exceptions inside postJson are not caught
        // here.
        try {
            new Thread(() -> postJson(map, api, listener)).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * args are key/value pairs, and a trailing odd key is dropped: ("a","1","b") sends a=1 only.
     * Pairs are added last, so they can override the base fields.
     */
    public static void postForm(String api, Response.Listener<String> listener, String... args) {
        try {
            StringRequest r = new StringRequest(Request.Method.POST, apiUrl()
                    + api, listener, error -> showServerError(error)) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("id", String.valueOf(ArApp.currentUser.id));
                    params.put("phone", ArApp.currentUser.phone);
                    params.put("token", ArApp.currentUser.token);
                    params.put("version", ArApp.versionName);
                    params.put("versionCode", String.valueOf(ArApp.versionCode));
                    params.put("brand", android.os.Build.BRAND);
                    params.put("model", android.os.Build.MODEL);
                    params.put("androidCode", android.os.Build.VERSION.RELEASE);
                    // "qwerty" is sent when the preference is unset.
                    params.put("signature", PrefsStore.getString(R.string.string_telmera, "qwerty"));
                    params.put("channel", ArApp.buildType);
                    params.put("md5", Crypt.getMd5());
                    int i = 0;
                    while (i < args.length - 1) {
                        params.put(args[i], args[i + 1]);
                        i += 2;
                    }
                    return params;
                }
            };

            requestQueue.add(r);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The server's address: the string_api_url setting, read for every request.
     */
    private static String apiUrl() {
        return PrefsStore.getString(R.string.string_api_url, "https://api.example/");
    }

    public static void synchronizeUser(SyncCallback listener) {
        postForm("synchronizeUser.do", s -> handleSyncResponse(listener, s));
    }

    public interface SyncCallback {
        void onSynced(User user, boolean showThanks);
    }
}
