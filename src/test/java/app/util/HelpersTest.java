package app.util;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.content.Intent;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import org.robolectric.RuntimeEnvironment;

import com.telmera.ar.R;
import com.telmera.ar.app.ArApp;
import com.telmera.ar.app.MainActivity;
import com.telmera.ar.chatMonitor.ChatMonitorAccessibilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.shadow.FoldingShadowPainter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static String emoji(String s) {
        return EmojiSplitter.replaceEmojis(s, "[e]");
    }

    @Test
    public void emojiSplitterReplacesEachSequenceOnce() {
        assertEquals("a[e]b", emoji("a\uD83D\uDE00b"));
        assertEquals("[e]1", emoji("1\uFE0F\u20E31"));
        assertEquals("[e][e]", emoji("\uD83C\uDDE8\uD83C\uDDF3\uD83C\uDDEF\uD83C\uDDF5"));
        assertEquals("[e]x", emoji("\uD83D\uDC4D\uD83C\uDFFDx"));
        assertEquals("[e]", emoji("\uD83D\uDC68\u200D\uD83D\uDC69\u200D\uD83D\uDC67"));
        assertEquals("a\uD83D", emoji("a\uD83D"));
        assertEquals("", emoji(""));
    }

    @Test
    public void mediaUtilsScalesAsEachHelperSays() throws Exception {
        Bitmap wide = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
        Bitmap fit = MediaUtils.fitBitmap(wide, 500, 500);
        assertEquals(Arrays.asList(500, 250), Arrays.asList(fit.getWidth(), fit.getHeight()));
        Bitmap small = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        assertEquals(500, MediaUtils.fitBitmap(small, 500, 500).getWidth());
        assertEquals(100, MediaUtils.shrinkToWidth(small, 800).getWidth());
        assertEquals(50, MediaUtils.shrinkToWidth(small, 50).getWidth());
        assertEquals(800, MediaUtils.scaleToWidth(small, 800).getWidth());
        assertSame(small, MediaUtils.scaleBitmap(small, 0));

        // 3000 / 1024 truncates to a sample size of 2, so the result stays wider than asked.
        File png = new File(ctx.getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(3000, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(1500, MediaUtils.decodeScaledBitmap(png.getPath(), 1024).getWidth());
        assertNull(MediaUtils.decodeScaledBitmap(new File(ctx.getCacheDir(), "none.png").getPath(), 1024));

        // a move into a folder that is not there keeps the file
        MediaUtils.moveFile(png, new File(ctx.getCacheDir(), "no/such/wide.png"));
        assertTrue(png.exists());
        File moved = new File(ctx.getCacheDir(), "moved.png");
        MediaUtils.moveFile(png, moved);
        assertFalse(png.exists());
        assertEquals(1500, MediaUtils.decodeScaledBitmap(moved.getPath(), 1024).getWidth());
    }

    @Test
    public void prefsStoreKeepsValuesAndListsAndFailsSoft() throws Exception {
        PrefsStore.putInt(R.string.app_name, 5);
        assertEquals(5, PrefsStore.getInt(R.string.app_name, 0));
        PrefsStore.putString(R.string.app_name, "s");
        assertEquals("s", PrefsStore.getString(R.string.app_name, null));

        File file = new File(ctx.getFilesDir(), ctx.getString(R.string.app_name));
        assertTrue(PrefsStore.readList(R.string.app_name).isEmpty());
        PrefsStore.writeList(R.string.app_name, new ArrayList<Object>(Arrays.asList("a", 2)));
        assertEquals(Arrays.asList("a", 2), PrefsStore.readList(R.string.app_name));
        Files.write(file.toPath(), "not a list".getBytes());
        assertTrue(PrefsStore.readList(R.string.app_name).isEmpty());
    }

    private static void logAllLevels() {
        Logger.verbose("v");
        Logger.debug("d");
        Logger.info("i");
        Logger.warning("w");
        Logger.error("e");
    }

    @Test
    public void loggerWritesEachLevelUnderTheCallersFile() {
        ShadowLog.clear();
        logAllLevels();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("HelpersTest");
        assertEquals(5, logs.size());
        int[] levels = {Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR};
        String[] texts = {"v", "d", "i", "w", "e"};
        for (int i = 0; i < 5; i++) {
            assertEquals(levels[i], logs.get(i).type);
            assertTrue(logs.get(i).msg, logs.get(i).msg.endsWith(": " + texts[i]));
        }
    }

    @Test
    public void notificationHelperMakesChannelsOnceAndCountsIds() {
        ReflectionHelpers.setStaticField(NotificationHelper.class, "notificationManager", null);
        NotificationManager nm = ctx.getSystemService(NotificationManager.class);
        Notification n = new Notification.Builder(ctx, NotificationHelper.CHANNEL_TEST)
                .setSmallIcon(android.R.drawable.star_on).build();
        int first = NotificationHelper.notificationCounter + 1;
        NotificationHelper.postNotification(n);
        NotificationHelper.postNotification(n);
        assertEquals(7, shadowOf(nm).getNotificationChannels().size());
        assertNotNull(shadowOf(nm).getNotification(first));
        assertNotNull(shadowOf(nm).getNotification(first + 1));
        NotificationHelper.cancelNotification(first);
        assertNull(shadowOf(nm).getNotification(first));
    }

    @Test
    public void floatToastShowsTextOverOtherAppsThenGoes() {
        WindowManager wm = ctx.getSystemService(WindowManager.class);
        FloatToast.create().text("hello").setOffsetY(300).setDuration(1000).show();
        assertTrue(FloatToast.lastShowSucceeded);
        List<android.view.View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        LinearLayout toast = (LinearLayout) views.get(views.size() - 1);
        assertEquals("hello", ((TextView) toast.getChildAt(0)).getText().toString());
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) toast.getLayoutParams();
        assertEquals(300 - ArApp.screenHeight / 2 - ArApp.dpToPx(13), lp.y);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, lp.type);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(toast));
    }

    @Test
    public void permissionHelperChecksEachGrant() {
        PermissionHelper helper = new PermissionHelper(ctx);
        android.content.ContentResolver cr = ctx.getContentResolver();
        String pkg = ctx.getPackageName();
        Settings.Secure.putString(cr, "enabled_notification_listeners", "other.app/x.Listener");
        assertFalse(helper.isNotificationListenerEnabled());
        Settings.Secure.putString(cr, "enabled_notification_listeners", "other.app/x.Listener:" + pkg + "/x.Listener");
        assertTrue(helper.isNotificationListenerEnabled());

        String service = pkg + "/" + ChatMonitorAccessibilityService.class.getCanonicalName();
        Settings.Secure.putString(cr, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, service.toUpperCase());
        Settings.Secure.putInt(cr, Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        assertFalse(helper.isAccessibilityServiceEnabled());
        Settings.Secure.putInt(cr, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        assertTrue(helper.isAccessibilityServiceEnabled());

        assertFalse(helper.hasOverlayPermission());
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(helper.hasOverlayPermission());

        NotificationManager nm = ctx.getSystemService(NotificationManager.class);
        shadowOf(nm).setImportance(NotificationManager.IMPORTANCE_NONE);
        assertFalse(helper.areNotificationsEnabled());
        shadowOf(nm).setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        assertTrue(helper.areNotificationsEnabled());

        assertFalse(helper.isIgnoringBatteryOptimizations());
        shadowOf(ctx.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(pkg, true);
        assertTrue(helper.isIgnoringBatteryOptimizations());

        shadowOf((Application) ctx).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertFalse(helper.hasStorageAccess());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(helper.hasStorageAccess());

        // The detectors hear the monitor services through their dispatchers.
        helper.registerAccessibilityListener();
        PermissionHelper.lastEventTime = 0;
        assertFalse(helper.hasRecentActivity());
        Robolectric.setupService(ChatMonitorAccessibilityService.class)
                .onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        assertTrue(helper.hasRecentActivity());
    }

    @Test
    public void permissionHelperOpensEachSettingsScreen() {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        PermissionHelper helper = new PermissionHelper(activity);
        helper.openAccessibilitySettings();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        helper.openNotificationListenerSettings();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        helper.openAppNotificationSettings();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(activity.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        helper.requestIgnoreBatteryOptimizations();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
        // from the application, as the helper may be built, the screen opens in a new task
        new PermissionHelper(ctx).openAppNotificationSettings();
        intent = shadowOf((Application) ctx).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void jniDecryptorGetsNothingFromTheCryptStandIn() {
        assertEquals("", new JniDecryptor().decrypt("secret".getBytes(), new byte[16]));
    }

    @Test
    public void shadowPainterDrawsOutsideTheArcAndAboveTheRect() {
        FoldingShadowPainter painter = new FoldingShadowPainter(Color.RED);
        assertEquals(ColorUtils.setAlphaComponent(Color.RED, 68), painter.getPaint().getColor());
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        RectF arc = new RectF(50, 50, 150, 150);
        painter.drawArcShadow(new Canvas(bitmap), new Matrix(), arc, 10, 0, 90);
        assertEquals(new RectF(40, 40, 160, 160), arc);
        // The slice itself stays clear; the band beyond its rim is shaded.
        assertEquals(0, Color.alpha(bitmap.getPixel(120, 120)));
        assertTrue(Color.alpha(bitmap.getPixel(139, 139)) > 0);
        RectF rect = new RectF(0, 100, 200, 200);
        painter.drawLinearShadow(new Canvas(bitmap), new Matrix(), rect, 20);
        assertEquals(new RectF(0, 80, 200, 200), rect);
    }
}
