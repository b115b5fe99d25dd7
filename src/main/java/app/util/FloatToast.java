package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telmera.ar.R;
import com.telmera.ar.app.ArApp;

/**
 * A toast-like overlay added directly to the WindowManager; whether the last show worked is kept
 * in lastShowSucceeded.
 */
public class FloatToast {

    public static boolean lastShowSucceeded = true;

    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    LinearLayout container;
    /**
     * Handler() binds to the looper of the thread that calls create(), which then runs dismiss.
     */
    Handler handler = new Handler();
    int duration = 2500;
    int offsetY = 0;
    int offsetX = 0;

    public static FloatToast create(){
        FloatToast t = new FloatToast();
        t.windowManager = (WindowManager) ArApp.appContext.getSystemService(Context.WINDOW_SERVICE);
        t.layoutParams = new WindowManager.LayoutParams();
        t.layoutParams.gravity = Gravity.CENTER;
        t.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        t.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touchable, so touches and keys pass through to whatever is
        // underneath.
        t.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        // background: transparent background
        t.layoutParams.format = PixelFormat.TRANSLUCENT;
        t.layoutParams.windowAnimations = R.style.Animation_Toast;
        // From O, apps must use TYPE_APPLICATION_OVERLAY because TYPE_SYSTEM_ALERT is no longer
        // allowed for them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            t.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            t.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        t.container = new LinearLayout(ArApp.appContext);
        t.container.setBackground(ContextCompat.getDrawable(ArApp.appContext, R.drawable.bg_toast));
        t.container.setOrientation(LinearLayout.VERTICAL);
        return t;
    }

    private void dismiss(){
        if(container != null){
            windowManager.removeView(container);
        }
    }

    /**
     * An undecodable file leaves the toast unchanged. The image is fitted into the screen minus
     * 120 px on each axis, so a 1080x1920 screen gives a 960x1800 box.
     */
    public FloatToast image(String path){
        ImageView i = new ImageView(ArApp.appContext);
        Bitmap b = BitmapFactory.decodeFile(path);
        if(b == null) {
            return this;
        }
        Bitmap fitted = MediaUtils.fitBitmap(b,
                ArApp.screenWidth - 120, ArApp.screenHeight - 120);
        i.setImageBitmap(fitted);
        i.setLayoutParams(new LinearLayout.LayoutParams(fitted.getWidth(), fitted.getHeight()));
        container.addView(i);
        Logger.warning("show image: " + path);
        return this;
    }

    public FloatToast text(String s){
        TextView t = new TextView(ArApp.appContext);
        t.setText(s);
        t.setTextColor(ArApp.appContext.getResources().getColor(R.color.color_layer_0));
        t.setTextSize(PrefsStore.getInt(R.string.int_toast_font_size, 14));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = ArApp.dpToPx(8);
        params.setMargins(margin, margin, margin, margin);
        t.setLayoutParams(params);
        container.addView(t);
        Logger.warning("show: " + s);
        return this;
    }

    public void show(){
        try {
            layoutParams.x = offsetX;
            // The toast is raised by half the font size plus 6 dp; the default of 14 gives 7+6 =
            // 13 dp.
            layoutParams.y = offsetY - ArApp.dpToPx((PrefsStore.getInt(R.string.int_toast_font_size, 14) / 2f) + 6);
            windowManager.addView(container, layoutParams);
            // Dismissal is scheduled only after addView succeeded, so removeView never runs for a
            // view that was never added.
            handler.postDelayed(this::dismiss, duration);
            lastShowSucceeded = true;
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
            lastShowSucceeded = false;
        }

    }

    public FloatToast setDuration(int duration){
        this.duration = duration;
        return this;
    }

    /**
     * y is measured from the top of the screen and converted to an offset from the centre because
     * gravity is CENTER; with screenHeight 1920, a y of 300 gives -660.
     */
    public FloatToast setOffsetY(int y){
        this.offsetY = y - ArApp.screenHeight / 2;
        return this;
    }
}
