package com.telmera.ar.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.telmera.ar.R;
import com.telmera.ar.app.ArApp;
import com.telmera.ar.app.MainActivity;
import com.telmera.ar.chatMonitor.ChatMonitorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.util.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Context ctx = Robolectric.setupActivity(MainActivity.class);

    private MySwitchCompat newSwitch(String key, String defaultChecked) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.defaultChecked, defaultChecked)
                .addAttribute(R.attr.prefKey, key)
                .build();
        return new MySwitchCompat(ctx, attrs);
    }

    @Test
    public void switchKeepsItsStateUnderItsPreferenceKey() {
        MySwitchCompat off = newSwitch("bool_a", "false");
        assertFalse(off.isChecked());
        assertFalse(PrefsStore.defaultPrefs().getBoolean("bool_a", true));
        off.setChecked(true);
        assertTrue(PrefsStore.defaultPrefs().getBoolean("bool_a", false));
        // A stored value beats the attribute's default.
        assertTrue(newSwitch("bool_a", "false").isChecked());
    }

    @Test
    public void switchingOnIsGuardedByMembershipThenNotificationsThenAccessibility() {
        MySwitchCompat s = newSwitch("bool_b", "false");
        List<Boolean> heard = new ArrayList<>();
        s.setPermissionGuardedListener((b, on) -> heard.add(on), true, true, true);
        ChatMonitorManager.accessibilityEnabled = false;
        ArApp.currentUser.expired = new Date(0);
        s.setChecked(true);
        assertEquals("会员才能用哦", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isChecked());

        ArApp.currentUser.expired = new Date(System.currentTimeMillis() + 86_400_000L);
        s.setChecked(true);
        assertEquals("需要给予通知使用权", ShadowToast.getTextOfLatestToast());
        Settings.Secure.putString(ctx.getContentResolver(), "enabled_notification_listeners",
                ctx.getPackageName() + "/x.Listener");
        s.setChecked(true);
        assertEquals("需要给予辅助功能权限", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isChecked());

        ChatMonitorManager.accessibilityEnabled = true;
        s.setChecked(true);
        assertTrue(s.isChecked());
        assertTrue(PrefsStore.defaultPrefs().getBoolean("bool_b", false));
        assertEquals(Boolean.TRUE, heard.get(heard.size() - 1));
        ChatMonitorManager.accessibilityEnabled = false;
    }

    @Test
    public void buttonClickTogglesSelectedAndTellsItsListener() {
        MyButton button = new MyButton(ctx, null);
        List<Boolean> heard = new ArrayList<>();
        button.setOnSelectListener(heard::add);
        button.performClick();
        assertTrue(button.isSelected());
        button.performClick();
        assertFalse(button.isSelected());
        button.setSelected(true);
        assertEquals(Arrays.asList(true, false), heard);
    }

    @Test
    public void scrollViewReportsNewAndOldOffsets() {
        MyNestedScrollView scroll = new MyNestedScrollView(ctx, null);
        View child = new View(ctx);
        child.setMinimumHeight(1000);
        scroll.addView(child);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 100, 100);
        int[] seen = new int[4];
        scroll.setScrollViewListener((v, x, y, oldX, oldY) -> {
            seen[0] = x;
            seen[1] = y;
            seen[2] = oldX;
            seen[3] = oldY;
        });
        scroll.scrollTo(0, 50);
        scroll.scrollTo(0, 80);
        assertEquals("[0, 80, 0, 50]", Arrays.toString(seen));
    }

    @Test
    public void voiceToolViewSeesEveryKeyBeforeDispatch() {
        MyChatVoiceToolView view = new MyChatVoiceToolView(ctx, null);
        List<Integer> keys = new ArrayList<>();
        view.setOnKeyDownListener(keys::add);
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_UP), keys);
    }

    @Test
    public void webViewRunsOnItsOwnConfigurationContext() {
        MyWebView web = new MyWebView(ctx, null);
        assertNotSame(ctx, web.getContext());
        web.loadUrl("about:blank");
        assertEquals("about:blank", org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void foldingCellTapTogglesAndTellsItsListener() {
        MyFoldingCell cell = new MyFoldingCell(ctx, null);
        new FrameLayout(ctx).addView(cell);
        List<Boolean> heard = new ArrayList<>();
        cell.setOnToggleListener(heard::add);
        long t = SystemClock.uptimeMillis();
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(cell.isUnfolded());
        assertEquals(Arrays.asList(true), heard);
    }

    /** Two fingers side by side around the focus, their distance going from one span to another. */
    private static void pinch(View v, float fx, float fy, float from, float to) {
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        v.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, fx, fy, from, 1));
        v.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, fx, fy, from, 2));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, fx, fy, from + (to - from) * i / 10, 2));
        }
        v.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, fx, fy, to, 2));
        v.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, fx, fy, to, 1));
    }

    private static MotionEvent touch(int action, float fx, float fy, float span, int fingers) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = fx + (i == 0 ? -span : span) / 2;
            coords[i].y = fy;
        }
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, fingers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchZoomsAroundTheFingersAndBackToTheFittedPicture() {
        PinchImageView image = new PinchImageView(ctx);
        image.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        image.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        image.layout(0, 0, 1080, 1920);
        float[] fitted = new float[9];
        image.getImageMatrix().getValues(fitted);
        // fitted to the width and centred: 1080 x 540 from y 690
        assertArrayEquals(new float[]{5.4f, 0, 0, 0, 5.4f, 690}, Arrays.copyOf(fitted, 6), 0.01f);

        pinch(image, 540, 200, 300, 1500);
        float[] zoomed = new float[9];
        image.getImageMatrix().getValues(zoomed);
        assertTrue(zoomed[0] > 2 * fitted[0]);
        pinch(image, 540, 1700, 1500, 200);
        float[] back = new float[9];
        image.getImageMatrix().getValues(back);
        assertArrayEquals(fitted, back, 0.01f);
    }
}
