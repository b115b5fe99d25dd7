package app.monitor;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.service.notification.StatusBarNotification;

import com.telmera.ar.app.AppDatabase;
import com.telmera.ar.app.ArApp;
import com.telmera.ar.chatMonitor.ChatMonitorNotificationListenerService;

import java.io.File;
import java.util.HashMap;

import app.data.Rule;
import app.util.FloatToast;
import app.util.Logger;
import chat.message.ChatMessage;

/**
 * Applies the notification rules to each incoming chat message: the first rule that matches acts.
 */
public class MessageProcessor {
    /**
     * The user's own last message ("我"), a reply in its chat; the "$刚回复..." keywords compare
     * the next messages' chat with it.
     */
    public static ChatMessage lastReply;

    static Rule[] rules = new Rule[0];

    // the previous message of each chat
    static final HashMap<String, ChatMessage> lastMessages = new HashMap<>();

    static MediaPlayer player;

    /**
     * Reads the rules, in their order.
     */
    public static void loadRules() {
        rules = AppDatabase.getInstance().ruleDao().getAll();
    }

    /**
     * Returns the rule that acted, or null when none matched.
     */
    public static Rule onMessage(ChatMessage msg, StatusBarNotification sbn) {
        ChatMessage prev = lastMessages.put(msg.getClass().getName() + "/" + msg.getTitle(), msg);
        // the user's own message: no rule acts on it (Rule.matches), the "$刚回复..." keywords use it
        if ("我".equals(msg.getName())) lastReply = msg;
        for (Rule rule : rules) {
            if (!rule.matches(msg, prev)) continue;
            act(rule, msg, sbn);
            return rule;
        }
        return null;
    }

    private static void act(Rule rule, ChatMessage msg, StatusBarNotification sbn) {
        Context context = ArApp.appContext;
        if (rule.cancelNotification) {
            if (sbn != null) ChatMonitorNotificationListenerService.cancel(sbn);
        } else {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int mode = am.getRingerMode();
            if (rule.ringName != null && rule.ringName.length() > 0
                    && (mode == AudioManager.RINGER_MODE_NORMAL || rule.ringWhenSilent)) {
                playRing(rule.ringName, rule.ringType);
            }
            if (rule.vibration != null
                    && (mode != AudioManager.RINGER_MODE_SILENT || rule.vibrateWhenSilent)) {
                rule.vibrate(context);
            }
        }
        if (rule.noticeOnChatWindow) {
            FloatToast.create().text(msg.getTitle()).text(msg.getName() + ": " + msg.getContent()).show();
        }
    }

    /**
     * The user's own rings; the built-in ones are in the app's assets.
     */
    public static File getRingFolder() {
        return new File(ArApp.appContext.getFilesDir(), "rings");
    }

    /**
     * Plays a ring on the audio stream given (AudioManager.STREAM_RING or STREAM_MUSIC).
     */
    public static void playRing(String ringName, int streamType) {
        if (player != null) player.release();
        player = new MediaPlayer();
        try {
            player.setAudioStreamType(streamType);
            File file = new File(getRingFolder(), ringName);
            if (file.exists()) {
                player.setDataSource(file.getPath());
            } else {
                AssetFileDescriptor afd = ArApp.appContext.getAssets().openFd(ringName);
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            }
            player.prepare();
            player.start();
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
