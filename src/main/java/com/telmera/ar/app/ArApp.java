/*
 * Keeps process-wide state in static fields that onCreate fills once at start: the context, the
 * version, the screen size and the restored user. It then registers the crash reporter, enables
 * the chat monitor, loads the rules and asks the server for push info, whose answer arrives later
 * in a callback. Other classes read these fields directly. The static helpers depend on
 * appContext, which onCreate sets first.
 */
package com.telmera.ar.app;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.telmera.ar.R;
import com.telmera.ar.chatMonitor.ChatMonitorAccessibilityService;
import com.telmera.ar.chatMonitor.ChatMonitorManager;
import com.telmera.ar.chatMonitor.ChatMonitorNotificationListenerService;
import com.telmera.ar.user.result.PushInfo;
import com.telmera.ar.user.result.User;

import java.util.Date;

import app.monitor.MessageProcessor;
import app.util.CrashReporter;
import app.util.Logger;
import app.util.PrefsStore;
import app.util.UserSync;

public class ArApp extends Application {
    /**
     * The channel sent to the server with every form.
     */
    public static final String buildType = "release";
    public static Context appContext;
    public static User currentUser;
    public static String versionName;
    public static int versionCode;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Price plans and payment methods from the server; null until it answers.
     */
    public static PushInfo pushInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: startServices, getColorByName and dpToPx all use appContext.
        appContext = getApplicationContext();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e);
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        // Read once at start and not updated afterwards here.
        screenHeight = metrics.heightPixels;
        currentUser = restoreUser();

        CrashReporter.getInstance(this).register();
        startServices(true);
        MessageProcessor.loadRules();
        UserSync.postForm("pushInfo.do", response -> pushInfo = new Gson().fromJson(response, PushInfo.class));
    }

    /**
     * The user that User.save() kept, or a new one installed now with no membership.
     */
    private static User restoreUser() {
        String json = PrefsStore.getString(R.string.string_user, null);
        return json != null ? new Gson().fromJson(json, User.class) : new User();
    }

    public static boolean isLicenseValid() {
        // A user with no expiry date is not licensed. For example, a date one second in the past
        // gives false.
        return currentUser != null && currentUser.expired != null && currentUser.expired.after(new Date());
    }

    /**
     * Turns the chat monitor on or off: the two services' components and the chat handlers on the
     * notification dispatcher.
     */
    public static void startServices(boolean start) {
        PackageManager pm = appContext.getPackageManager();
        // DONT_KILL_APP below keeps the process alive while the components are switched.
        int state = start ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        pm.setComponentEnabledSetting(new ComponentName(appContext, ChatMonitorNotificationListenerService.class), state, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(appContext, ChatMonitorAccessibilityService.class), state, PackageManager.DONT_KILL_APP);
        if (start) {
            ChatMonitorNotificationListenerService.getDispatcher().addListener(ChatMonitorManager.getMessageHandler(), "qq");
            ChatMonitorNotificationListenerService.getDispatcher().addListener(ChatMonitorManager.getScreenHandler(), "wechat");
        } else {
            // Removal passes the handlers returned by ChatMonitorManager's getters, the same calls
            // used when adding them.
            ChatMonitorNotificationListenerService.getDispatcher().removeListener(ChatMonitorManager.getMessageHandler());
            ChatMonitorNotificationListenerService.getDispatcher().removeListener(ChatMonitorManager.getScreenHandler());
        }
    }

    public static int getColorByName(String name) {
        // getIdentifier returns 0 for an unknown name, and ContextCompat.getColor then throws
        // Resources.NotFoundException.
        return ContextCompat.getColor(appContext, appContext.getResources().getIdentifier(name, "color", appContext.getPackageName()));
    }

    public static int dpToPx(float dp) {
        // For example, 8dp at density 2.75 is 22px, and 1.5dp at density 1.5 is 2.25, which rounds
        // to 2px.
        return Math.round(dp * appContext.getResources().getDisplayMetrics().density);
    }
}
