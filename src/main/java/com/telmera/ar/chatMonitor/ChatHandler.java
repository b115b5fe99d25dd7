package com.telmera.ar.chatMonitor;

import android.service.notification.StatusBarNotification;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.monitor.MessageProcessor;
import chat.message.ChatMessage;

/**
 * Turns the message notifications of one chat app into chat messages for MessageProcessor.
 */
public abstract class ChatHandler implements ChatMonitorNotificationListenerService.NotificationListener {
    // "你收到了3条消息": the app hides the message itself
    private static final Pattern COUNT_ONLY = Pattern.compile("^(你收到了|有).*\\d+ ?条新?消息$");
    // "[2条]" before the text, " (2条新消息)" after the title
    private static final Pattern COUNT_PREFIX = Pattern.compile("^\\[\\d+条\\]");
    private static final Pattern COUNT_SUFFIX = Pattern.compile("\\s*\\(\\d+条新消息\\)$");
    // "name: content" in a group chat
    private static final Pattern NAMED = Pattern.compile("^(.+?): (.*)$", Pattern.DOTALL);

    private final List<String> packages;

    /**
     * Whether the app's notifications show the message itself.
     */
    public boolean previewEnabled;

    ChatHandler(String... packages) {
        this.packages = Arrays.asList(packages);
    }

    abstract ChatMessage newMessage();

    /**
     * Returns the message a notification shows, or null when it shows none.
     */
    ChatMessage parse(String pkg, String title, String text, StatusBarNotification sbn) {
        if (!packages.contains(pkg) || title == null || text == null) return null;
        if (sbn != null && sbn.isOngoing()) return null;
        if (COUNT_ONLY.matcher(text).matches()) {
            previewEnabled = false;
            return null;
        }
        previewEnabled = true;

        ChatMessage msg = newMessage();
        title = COUNT_SUFFIX.matcher(title).replaceFirst("");
        text = COUNT_PREFIX.matcher(text).replaceFirst("");
        msg.setTitle(title);
        msg.setName(title);
        msg.setContent(text);
        // a sender other than the chat makes it a group message (ChatMessage.getDirection)
        Matcher m = NAMED.matcher(text);
        if (m.matches()) {
            msg.setName(m.group(1));
            msg.setContent(m.group(2));
        }
        msg.setTime(sbn == null ? System.currentTimeMillis() : sbn.getPostTime());
        return msg;
    }

    @Override
    public void onNotificationPosted(String pkg, String category, String title, String text,
                                     StatusBarNotification sbn) {
        ChatMessage msg = parse(pkg, title, text, sbn);
        if (msg != null) MessageProcessor.onMessage(msg, sbn);
    }

    @Override
    public void onNotificationRemoved(String pkg, String category, String title, String text,
                                      int reason, StatusBarNotification sbn) {
    }

    /**
     * Re-reads the notifications now showing.
     */
    public void refresh() {
        for (StatusBarNotification sbn : ChatMonitorNotificationListenerService.getShowing()) {
            parse(sbn.getPackageName(),
                    ChatMonitorNotificationListenerService.getExtra(sbn, android.app.Notification.EXTRA_TITLE),
                    ChatMonitorNotificationListenerService.getExtra(sbn, android.app.Notification.EXTRA_TEXT),
                    sbn);
        }
    }
}
