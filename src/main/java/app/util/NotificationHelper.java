/*
 * Posts and cancels notifications through one NotificationManager, fetched lazily from the
 * application context on the first showNotification call. On Android O and later, that same first
 * call also registers all seven channels. postNotification hands out increasing ids, so successive
 * posts don't replace each other.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.telmera.ar.app.ArApp;

import java.util.ArrayList;
import java.util.List;

public class NotificationHelper {
    public static String CHANNEL_PUSH = "anti-recall-push";
    public static String CHANNEL_FLASH_PHOTO = "anti-recall-flash-photo";
    public static String CHANNEL_QQ_RECALL = "anti-recall-qq-recall";
    public static String CHANNEL_WECHAT_RECALL = "anti-recall-wechat-recall";
    public static String CHANNEL_LONG_VOICE = "anti-recall-long-voice";
    public static String CHANNEL_TEST = "anti-recall-test";
    public static String CHANNEL_BACKGROUND = "anti-recall-background-service";
    private static NotificationManager notificationManager;

    /**
     * The count lives only in memory, so ids start again from 1 after the process restarts.
     */
    public static int notificationCounter = 0;

    public static void showNotification(int id, Notification notification) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) ArApp.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // A null service leaves the field null, so the next call tries again.
            if (notificationManager == null) return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                List<NotificationChannel> channels = new ArrayList<>();
                // The recall and flash-photo channels use default importance, the long-voice and
                // push channels low, and the test and background channels minimum.
                channels.add(new NotificationChannel(CHANNEL_QQ_RECALL, "QQ撤回", NotificationManager.IMPORTANCE_DEFAULT));
                channels.add(new NotificationChannel(CHANNEL_WECHAT_RECALL, "微信撤回", NotificationManager.IMPORTANCE_DEFAULT));
                channels.add(new NotificationChannel(CHANNEL_LONG_VOICE, "微信长语音", NotificationManager.IMPORTANCE_LOW));
                channels.add(new NotificationChannel(CHANNEL_FLASH_PHOTO, "闪照", NotificationManager.IMPORTANCE_DEFAULT));
                channels.add(new NotificationChannel(CHANNEL_PUSH, "通知", NotificationManager.IMPORTANCE_LOW));
                channels.add(new NotificationChannel(CHANNEL_TEST, "测试", NotificationManager.IMPORTANCE_MIN));
                channels.add(new NotificationChannel(CHANNEL_BACKGROUND, "后台服务", NotificationManager.IMPORTANCE_MIN));

                notificationManager.createNotificationChannels(channels);
            }
        }

        notificationManager.notify(id, notification);
    }

    public static void cancelNotification(int id) {
        // This is valid only after a showNotification call has fetched the manager; before that
        // the field is null.
        notificationManager.cancel(id);
    }

    public static void postNotification(Notification notification) {
        // The pre-increment makes the first id 1.
        showNotification(++notificationCounter, notification);
    }
}
