package app.util;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.telmera.ar.app.ArApp;
import com.telmera.ar.chatMonitor.ChatMonitorAccessibilityService;
import com.telmera.ar.chatMonitor.ChatMonitorNotificationListenerService;

import java.lang.reflect.Method;

import overlay.OverlayPermission;

/**
 * Checks and opens the system settings the chat monitor depends on; whether the monitoring
 * services are alive is judged from timestamps that their listeners stamp.
 */
public class PermissionHelper {

    private final Context context;

    private final int secondaryOpCode;

    private final ChatMonitorAccessibilityService.AccessibilityEventListener accessibilityListener =
            (pkg, type, event) -> onAccessibilityEvent(pkg, type, event);

    private final ChatMonitorNotificationListenerService.NotificationListener notificationListener =
            new ChatMonitorNotificationListenerService.NotificationListener() {

        @Override
        public void onNotificationPosted(String pkg, String category, String title, String text,
                                         StatusBarNotification sbn) {
            // Only this app's own notifications count, so posting one of our own and seeing
            // lastNotificationTime move shows the listener service is receiving events.
            if (!ArApp.appContext.getPackageName().equals(pkg)) {
                return;
            }
            lastNotificationTime = System.currentTimeMillis();
        }

        @Override
        public void onNotificationRemoved(String pkg, String category, String title, String text,
                                          int reason, StatusBarNotification sbn) {}
    };

    public PermissionHelper(Context c) {
        secondaryOpCode = 12;
        context = c;
    }

    /**
     * These are static so the listener callbacks and every instance share one value; 0 means
     * nothing seen yet, which keeps hasRecentActivity false until a first event arrives.
     */
    public static long lastEventTime = 0, lastNotificationTime = 0;

    // app-op checked for notifications before Android O
    static int opCode = 11;

    /**
     * Any failure of the reflective call yields false, so an unknown state is treated as not
     * allowed. Outside a binder transaction, Binder.getCallingUid() returns this process's own
     * uid.
     */
    public static boolean checkAppOp(Context context, int op) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            // checkOp(int, int, String) is looked up by reflection
            Method m = AppOpsManager.class.getDeclaredMethod("checkOp",
                    int.class, int.class, String.class);
            return (Integer) m.invoke(manager, op, Binder.getCallingUid(),
                    context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * From O on, the app-level importance decides and IMPORTANCE_NONE means the user blocked all
     * notifications; a missing NotificationManager counts as disabled.
     */
    public boolean areNotificationsEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) {
                return false;
            }
            return manager.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
        return checkAppOp(context, opCode);
    }

    /**
     * Before M there is no battery optimization, so the app counts as exempt; a null context, a
     * null manager, a null result or any exception yields false.
     */
    public boolean isIgnoringBatteryOptimizations() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        boolean isIgnoring = false;
        try {
            if (context == null) return false;
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager == null) return false;
            Method m = powerManager.getClass().getMethod("isIgnoringBatteryOptimizations", String.class);
            Object result = m.invoke(powerManager, context.getPackageName());
            if (result == null) return false;
            isIgnoring = (boolean) result;
        } catch (Exception ignored) {
        }
        return isIgnoring;
    }

    /**
     * Both the runtime grant and mounted external storage are required; either one alone returns
     * false.
     */
    public boolean hasStorageAccess() {
        return ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED &&
                Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Entries in ENABLED_ACCESSIBILITY_SERVICES are "package/class" separated by ':' and are
     * matched case-insensitively; the master switch must read exactly 1 before the list is
     * consulted.
     */
    public boolean isAccessibilityServiceEnabled() {
        String serviceString = context.getPackageName() + "/" + ChatMonitorAccessibilityService.class.getCanonicalName();
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        String settingValue = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (settingValue != null) splitter.setString(settingValue);
        while (splitter.hasNext()) {
            String componentName = splitter.next();
            if (componentName.equalsIgnoreCase(serviceString)) return true;
        }
        return false;
    }

    /**
     * Matching is by package only, so any enabled listener component of this app counts; an empty
     * setting returns false and entries that do not parse are skipped.
     */
    public boolean isNotificationListenerEnabled() {
        String flat = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        if (TextUtils.isEmpty(flat)) return false;

        final String[] names = flat.split(":");
        for (String name : names) {
            final ComponentName cn = ComponentName.unflattenFromString(name);
            if (cn != null && TextUtils.equals(context.getPackageName(), cn.getPackageName())) return true;
        }
        return false;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because context need not be an Activity.
     */
    public void openAccessibilitySettings() {
        context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void openNotificationListenerSettings() {
        // The notification-listener settings action exists only from LOLLIPOP_MR1; on older
        // releases this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            context.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void openAppNotificationSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Devices without this settings screen get a toast instead of a crash from
     * ActivityNotFoundException.
     */
    public void requestIgnoreBatteryOptimizations() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ArApp.appContext,
                    "无法跳转到设置, \n如果辅助功能开关不会自动关闭, " +
                    "\n请忽略这条", Toast.LENGTH_LONG).show();
        }
    }

    private static void onAccessibilityEvent(String pkg, int type, AccessibilityEvent event) {
        lastEventTime = System.currentTimeMillis();
    }

    public boolean hasOverlayPermission() {
        return OverlayPermission.check(context);
    }

    /**
     * Recent means an accessibility event within the last 5000 ms; for example, an event at
     * t=10000 counts until t=14999.
     */
    public boolean hasRecentActivity() {
        return System.currentTimeMillis() - lastEventTime < 5000;
    }

    /**
     * Request code 0; the result arrives in the fragment's onRequestPermissionsResult with that
     * code.
     */
    public void requestStoragePermission(Fragment fragment) {
        fragment.requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, 0);
    }

    public void registerAccessibilityListener() {
        ChatMonitorAccessibilityService.getDispatcher().addListener(accessibilityListener,
                "permissionDetector");
    }

    public void registerNotificationListener() {
        ChatMonitorNotificationListenerService.getDispatcher().addListener(notificationListener,
                "permissionDetector");
    }

    public void unregisterNotificationListener() {
        ChatMonitorNotificationListenerService.getDispatcher().removeListener(notificationListener);
    }
}
