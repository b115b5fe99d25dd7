/*
 * Fans notifications out from the system listener to a static dispatcher. Each posted or removed
 * notification is reduced to package, category, title and text, and passed with the original
 * StatusBarNotification to every listener registered at that moment. The static instance is set
 * only between onListenerConnected and onListenerDisconnected. So getShowing and cancel reach the
 * system only while connected; otherwise getShowing returns an empty array and cancel does
 * nothing.
 */
package com.telmera.ar.chatMonitor;

import android.app.Notification;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

/**
 * Hands every posted and removed notification to the listeners on its dispatcher, and cancels
 * notifications for MessageProcessor while it is connected.
 */
public class ChatMonitorNotificationListenerService extends NotificationListenerService {
    private static final Dispatcher<NotificationListener> dispatcher = new Dispatcher<>();

    /**
     * Static so that the static helpers can reach the connected service; it is null before
     * connection and after disconnection.
     */
    private static ChatMonitorNotificationListenerService instance;

    public static Dispatcher<NotificationListener> getDispatcher() {
        return dispatcher;
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        instance = this;
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        instance = null;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Notification n = sbn.getNotification();
        String title = getExtra(sbn, Notification.EXTRA_TITLE);
        String text = getExtra(sbn, Notification.EXTRA_TEXT);
        // The loop runs over a snapshot taken once per event, so a listener added while it runs
        // first hears the next notification.
        for (NotificationListener listener : dispatcher.getListeners()) {
            listener.onNotificationPosted(sbn.getPackageName(), n.category, title, text, sbn);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn, RankingMap rankingMap, int reason) {
        Notification n = sbn.getNotification();
        String title = getExtra(sbn, Notification.EXTRA_TITLE);
        String text = getExtra(sbn, Notification.EXTRA_TEXT);
        for (NotificationListener listener : dispatcher.getListeners()) {
            listener.onNotificationRemoved(sbn.getPackageName(), n.category, title, text, reason, sbn);
        }
    }

    /**
     * Extras may hold styled CharSequence values; toString flattens them, and a missing key yields
     * null rather than the text "null".
     */
    static String getExtra(StatusBarNotification sbn, String key) {
        CharSequence s = sbn.getNotification().extras.getCharSequence(key);
        return s == null ? null : s.toString();
    }

    /**
     * The notifications now showing; none while the listener is not connected.
     */
    static StatusBarNotification[] getShowing() {
        // A null answer from getActiveNotifications is treated like a missing instance, so callers
        // can always loop without a null check.
        StatusBarNotification[] showing = instance == null ? null : instance.getActiveNotifications();
        return showing == null ? new StatusBarNotification[0] : showing;
    }

    public static void cancel(StatusBarNotification sbn) {
        // Cancels by key; with no connected service the call is dropped silently.
        if (instance != null) instance.cancelNotification(sbn.getKey());
    }

    public interface NotificationListener {
        void onNotificationPosted(String pkg, String category, String title, String text,
                                  StatusBarNotification sbn);

        void onNotificationRemoved(String pkg, String category, String title, String text,
                                   int reason, StatusBarNotification sbn);
    }
}
