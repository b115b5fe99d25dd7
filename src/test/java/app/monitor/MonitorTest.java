/*
 * Exercises the monitor end to end under Robolectric. Notifications and accessibility events enter
 * through the two monitoring services and become QQ or WeChat messages for MessageProcessor. It
 * walks its rule array in order and lets the first enabled, matching rule ring, vibrate, show a
 * float toast or cancel the notification. MessageProcessor keeps the rule array, the last message
 * of each chat and the last own reply in statics, and AppDatabase is a singleton, so freshState
 * clears them all before each test. Rules reach the processor either through save and loadRules or
 * by assigning the array directly.
 */
package app.monitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;
import android.view.accessibility.AccessibilityEvent;

import com.telmera.ar.app.AppDatabase;
import com.telmera.ar.app.ArApp;
import com.telmera.ar.chatMonitor.ChatMonitorAccessibilityService;
import com.telmera.ar.chatMonitor.ChatMonitorManager;
import com.telmera.ar.chatMonitor.ChatMonitorNotificationListenerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import app.data.Condition;
import app.data.Condition.Function;
import app.data.Condition.Scope;
import app.data.Condition.Software;
import app.data.Rule;
import app.data.Vibration;
import app.util.FloatToast;
import app.util.PermissionHelper;
import chat.message.ChatMessage;
import message.QqMessage;
import message.WechatMessage;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
    private final Context ctx = ArApp.appContext;
    /**
     * The pattern {0, 80} is what the vibration asserts look for.
     */
    private final Vibration buzz = new Vibration(1, "buzz", new long[]{0, 80});

    @Before
    public void freshState() throws Exception {
        // the database and the processor are app-wide statics; each test starts on its own files
        Field f = AppDatabase.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // Clearing the per-chat last messages and the last reply keeps the dollar-keyword tests
        // from seeing chats left over from another test.
        MessageProcessor.lastMessages.clear();
        MessageProcessor.lastReply = null;
        MessageProcessor.rules = new Rule[0];
        ShadowVibrator.reset();
        // Every data source is reported as 100 ms long with no preparation delay, so the shadow
        // player accepts a ring file and can reach STARTED.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /**
     * Sets title, name and content on any message type and returns it, so one helper builds both
     * QQ and WeChat messages.
     */
    private static <T extends ChatMessage> T msg(T m, String title, String name, String content) {
        m.setTitle(title);
        m.setName(name);
        m.setContent(content);
        return m;
    }

    private static QqMessage qq(String title, String name, String content) {
        return msg(new QqMessage(), title, name, content);
    }

    private static Condition cond(Software sw, Scope scope, Function fn, String keyword) {
        return new Condition(0, 0, sw, scope, fn, keyword);
    }

    /**
     * The conditions are copied into a new ArrayList owned by the rule, which save later walks to
     * set each condition's ruleId.
     */
    private static Rule rule(boolean enabled, Condition... conditions) {
        Rule r = new Rule(0, "r", null, "", "", new ArrayList<>(Arrays.asList(conditions)));
        r.enabled = enabled;
        return r;
    }

    /**
     * The vibration is inserted first so its new id is on the rule before the rule row is written.
     * Each condition gets the rule's new id before its own insert. The same objects come back with
     * those ids filled in.
     */
    private Rule save(Rule r) {
        if (r.vibration != null) r.vibration.id = AppDatabase.getInstance().vibrationDao().insert(r.vibration);
        r.id = AppDatabase.getInstance().ruleDao().insertAndReturnId(r);
        for (Condition c : r.filters) {
            c.ruleId = r.id;
            AppDatabase.getInstance().conditionDao().insertAndReturnId(c);
        }
        return r;
    }

    private long[] vibrated() {
        // Returns the last pattern given to the shadow vibrator, or null when nothing has vibrated
        // since the last reset.
        return shadowOf((Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
    }

    private static Notification note(String title, String text) {
        return new Notification.Builder(ArApp.appContext, "c").setContentTitle(title).setContentText(text).build();
    }

    private static void post(ChatMonitorNotificationListenerService s, String pkg, int id, String title, String text) {
        // The notification goes into the shadow's active list first, so the service's cancel and
        // getActiveNotifications calls see it; then only the one with this id is posted.
        shadowOf(s).addActiveNotification(pkg, id, note(title, text));
        for (StatusBarNotification sbn : s.getActiveNotifications()) {
            if (sbn.getId() == id) s.onNotificationPosted(sbn);
        }
    }

    @Test
    public void qqGroupNotificationMakesTheFirstMatchingEnabledRuleAct() {
        // A disabled catch-all rule comes first and must be skipped.
        save(rule(false, cond(Software.all, Scope.content, Function.all, "")));
        Rule quiet = rule(true, cond(Software.QQ, Scope.GroupName, Function.equals, "专业大群"));
        quiet.cancelNotification = true;
        save(quiet);
        Rule loud = rule(true, cond(Software.all, Scope.content, Function.all, ""));
        loud.vibration = buzz;
        loud.noticeOnChatWindow = true;
        save(loud);
        MessageProcessor.loadRules();

        ChatMonitorNotificationListenerService service = Robolectric.setupService(ChatMonitorNotificationListenerService.class);
        service.onListenerConnected();
        // The text carries a bracketed count and a sender before the colon. The asserts below show
        // the count dropped, the sender taken as the name and the rest as the content.
        post(service, "com.tencent.mobileqq", 1, "专业大群", "[2条]张三: 明天交作业");
        // the group rule cancels it, and the rule below it does not act
        assertEquals(0, service.getActiveNotifications().length);
        assertNull(vibrated());
        assertTrue(ChatMonitorManager.getMessageHandler().previewEnabled);
        // lastMessages is keyed by the message class name, a slash and the chat title.
        ChatMessage last = MessageProcessor.lastMessages.get(QqMessage.class.getName() + "/专业大群");
        assertEquals(Arrays.asList("张三", "明天交作业", ChatMessage.Direction.GROUP),
                Arrays.asList(last.getName(), last.getContent(), last.getDirection()));

        // This second package is handled as QQ too, and a title equal to the sender makes a buddy
        // message.
        post(service, "com.tencent.tim", 2, "李四", "[2条]李四: 在吗");
        ChatMessage buddy = MessageProcessor.lastMessages.get(QqMessage.class.getName() + "/李四");
        assertEquals(Arrays.asList("李四", "在吗", ChatMessage.Direction.BUDDY),
                Arrays.asList(buddy.getName(), buddy.getContent(), buddy.getDirection()));
        // No earlier enabled rule matches this buddy message, so the catch-all rule acts. It
        // vibrates and shows its float toast, but leaves the notification, which is why one stays
        // active.
        assertArrayEquals(new long[]{0, 80}, vibrated());
        assertTrue(FloatToast.lastShowSucceeded);
        assertEquals(1, service.getActiveNotifications().length);

        // a notification that only counts messages turns the preview off and brings no message
        ShadowVibrator.reset();
        post(service, "com.tencent.mobileqq", 3, "QQ", "你收到了3条新消息");
        assertFalse(ChatMonitorManager.getMessageHandler().previewEnabled);
        assertNull(vibrated());

        // WeChat's handler re-reads the notifications now showing
        post(service, "com.tencent.mm", 4, "微信", "你收到了1条消息");
        // The flag is forced on first, so it is refresh, reading the WeChat count notification,
        // that turns it off.
        ChatMonitorManager.getScreenHandler().previewEnabled = true;
        ChatMonitorManager.getScreenHandler().refresh();
        assertFalse(ChatMonitorManager.getScreenHandler().previewEnabled);

        // with the monitor off nothing reaches the rules
        ArApp.startServices(false);
        post(service, "com.tencent.tim", 5, "李四", "在吗");
        assertNull(vibrated());
        // The services are turned back on so the app-wide monitor is left running.
        ArApp.startServices(true);
    }

    @Test
    public void ownReplyInAGroupMakesTheRecentReplyRuleActOnTheNextMessage() {
        // The dollar keyword in this group-name condition matches the group the user last replied
        // in.
        Rule recent = rule(true, cond(Software.all, Scope.GroupName, Function.equals, "$刚回复的群聊"));
        recent.vibration = buzz;
        save(recent);
        MessageProcessor.loadRules();
        ChatMonitorNotificationListenerService service = Robolectric.setupService(ChatMonitorNotificationListenerService.class);
        service.onListenerConnected();
        // A message whose sender is 我 is the user's own: it never matches, but it marks this group
        // as replied to, so the next message from someone else there matches.
        post(service, "com.tencent.mm", 1, "家人群", "我: 收到");
        assertNull(vibrated());
        post(service, "com.tencent.mm", 2, "家人群", "阿杰: 好的");
        assertArrayEquals(new long[]{0, 80}, vibrated());
    }

    @Test
    public void servicesHandEventsToEveryNamedListener() throws Exception {
        ChatMonitorAccessibilityService service = Robolectric.setupService(ChatMonitorAccessibilityService.class);
        // onServiceConnected is protected, so it is called through reflection, as the system would
        // on binding.
        Method connected = ChatMonitorAccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(service);
        assertTrue(ChatMonitorManager.accessibilityEnabled);

        // Zeroing the static timestamp first means the recent-activity check below can pass only
        // because of this event.
        PermissionHelper.lastEventTime = 0;
        new PermissionHelper(ctx).registerAccessibilityListener();
        int[] calls = new int[2];
        ChatMonitorAccessibilityService.getDispatcher().addListener((pkg, type, e) -> calls[0]++, "x");
        // the same name replaces the listener
        ChatMonitorAccessibilityService.AccessibilityEventListener second = (pkg, type, e) -> calls[1]++;
        // Listeners are keyed by name: registering second under x replaces the first listener,
        // which then never counts.
        ChatMonitorAccessibilityService.getDispatcher().addListener(second, "x");
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.tencent.mm");
        service.onAccessibilityEvent(event);
        assertArrayEquals(new int[]{0, 1}, calls);
        assertTrue(new PermissionHelper(ctx).hasRecentActivity());

        // Removing by the listener object unregisters it, so a second event leaves the counts
        // unchanged.
        ChatMonitorAccessibilityService.getDispatcher().removeListener(second);
        service.onAccessibilityEvent(event);
        assertArrayEquals(new int[]{0, 1}, calls);

        // Unbinding clears the app-wide accessibilityEnabled flag that connecting had set.
        service.onUnbind(new Intent());
        assertFalse(ChatMonitorManager.accessibilityEnabled);

        // the notification listener's detector sees the app's own notifications
        PermissionHelper.lastNotificationTime = 0;
        new PermissionHelper(ctx).registerNotificationListener();
        ChatMonitorNotificationListenerService nls = Robolectric.setupService(ChatMonitorNotificationListenerService.class);
        // The notification comes from this app's own package, which is enough for the detector to
        // record the time.
        shadowOf(nls).addActiveNotification(ctx.getPackageName(), 1, note("t", "x"));
        nls.onNotificationPosted(nls.getActiveNotifications()[0]);
        assertTrue(PermissionHelper.lastNotificationTime > 0);
    }

    @Test
    public void ringAndVibrationFollowTheRingerAndTheSilentFlags() throws Exception {
        Rule r = save(rule(true, cond(Software.all, Scope.content, Function.all, "")));
        // a ring of the user's own, in the rings folder
        assertTrue(MessageProcessor.getRingFolder().mkdirs());
        new FileOutputStream(new File(MessageProcessor.getRingFolder(), "mine.mp3")).close();
        r.ringName = "mine.mp3";
        r.ringType = AudioManager.STREAM_RING;
        r.vibration = buzz;
        MessageProcessor.rules = new Rule[]{r};
        AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);

        am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Under the normal ringer the rule both plays its ring on the ring stream and vibrates.
        MessageProcessor.onMessage(qq("a", "a", "1"), null);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(MessageProcessor.player).getState());
        assertEquals(AudioManager.STREAM_RING, shadowOf(MessageProcessor.player).getTheAudioStreamType());
        assertArrayEquals(new long[]{0, 80}, vibrated());

        // Clearing player lets the next step tell that no new player was made in silent mode.
        MessageProcessor.player = null;
        ShadowVibrator.reset();
        am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // In silent mode, with both silent flags off, neither the ring nor the vibration happens.
        MessageProcessor.onMessage(qq("a", "a", "2"), null);
        assertNull(MessageProcessor.player);
        assertNull(vibrated());

        // ringWhenSilent alone brings the ring back but not the vibration. The vibrator was not
        // reset after the silent step, so null still means nothing vibrated.
        r.ringWhenSilent = true;
        MessageProcessor.onMessage(qq("a", "a", "3"), null);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(MessageProcessor.player).getState());
        assertNull(vibrated());

        // vibrateWhenSilent then adds the vibration in silent mode as well.
        r.vibrateWhenSilent = true;
        MessageProcessor.onMessage(qq("a", "a", "4"), null);
        assertArrayEquals(new long[]{0, 80}, vibrated());
    }

    @Test
    public void firstEnabledMatchWinsAndDisabledOrEmptyRulesNeverMatch() {
        Rule off = rule(false, cond(Software.all, Scope.content, Function.all, ""));
        Rule empty = rule(true);
        // A rule with no conditions is enabled but never matches.
        Rule first = rule(true, cond(Software.all, Scope.content, Function.contains, "x"));
        Rule second = rule(true, cond(Software.all, Scope.content, Function.all, ""));
        MessageProcessor.rules = new Rule[]{off, empty, first, second};
        // x matches first, which sits before the catch-all second, so first wins; y fails first's
        // contains and falls through to second.
        assertSame(first, MessageProcessor.onMessage(qq("a", "a", "x"), null));
        assertSame(second, MessageProcessor.onMessage(qq("a", "a", "y"), null));
        // the user's own messages never match
        assertNull(MessageProcessor.onMessage(qq("a", "我", "x"), null));
    }

    @Test
    public void functionsScopesSoftwareAndDirection() {
        // The buddy message has equal title and name; the group message's title differs from its
        // sender.
        QqMessage buddy = qq("小明", "小明", "hello world");
        QqMessage group = qq("群", "小红", "hello");
        // notContains with an empty keyword is false because every text contains it, and all
        // ignores its keyword.
        String[][] cases = {
                // function, keyword, expected on buddy's content "hello world"
                {"equals", "hello world", "true"}, {"equals", "hello", "false"},
                {"notEquals", "hello", "true"}, {"notEquals", "hello world", "false"},
                {"contains", "o w", "true"}, {"contains", "x", "false"},
                {"notContains", "x", "true"}, {"notContains", "", "false"},
                {"startsWith", "hell", "true"}, {"startsWith", "world", "false"},
                {"endsWith", "world", "true"}, {"endsWith", "hell", "false"},
                {"all", "/", "true"},
        };
        for (String[] c : cases) {
            Condition con = cond(Software.all, Scope.content, Function.valueOf(c[0]), c[1]);
            // The function and keyword are the assert message, so a failing case names itself.
            assertEquals(c[0] + " " + c[1], Boolean.parseBoolean(c[2]), con.matchesMessage(buddy, null));
        }
        // With contains, an empty keyword does not match empty content, although String.contains
        // would return true for these.
        assertFalse(cond(Software.all, Scope.content, Function.contains, "").matchesMessage(qq("a", "a", ""), null));

        // buddyName matches only buddy messages, and NickName and GroupName only group messages,
        // even with the all function; content applies to both.
        assertTrue(cond(Software.all, Scope.buddyName, Function.equals, "小明").matchesMessage(buddy, null));
        assertFalse(cond(Software.all, Scope.buddyName, Function.all, "").matchesMessage(group, null));
        assertTrue(cond(Software.all, Scope.GroupName, Function.equals, "群").matchesMessage(group, null));
        assertFalse(cond(Software.all, Scope.GroupName, Function.all, "").matchesMessage(buddy, null));
        assertTrue(cond(Software.all, Scope.NickName, Function.equals, "小红").matchesMessage(group, null));
        assertFalse(cond(Software.all, Scope.NickName, Function.all, "").matchesMessage(buddy, null));
        assertTrue(cond(Software.all, Scope.content, Function.equals, "hello").matchesMessage(group, null));

        WechatMessage wx = msg(new WechatMessage(), "小明", "小明", "hi");
        // Software is judged by message class: QQ conditions reject a WechatMessage, WeChat
        // conditions reject a QqMessage, and all takes either.
        assertTrue(cond(Software.QQ, Scope.content, Function.all, "").matchesMessage(buddy, null));
        assertFalse(cond(Software.QQ, Scope.content, Function.all, "").matchesMessage(wx, null));
        assertTrue(cond(Software.WeChat, Scope.content, Function.all, "").matchesMessage(wx, null));
        assertFalse(cond(Software.WeChat, Scope.content, Function.all, "").matchesMessage(buddy, null));
        assertTrue(cond(Software.all, Scope.content, Function.all, "").matchesMessage(wx, null));
    }

    @Test
    public void dollarKeywordsCompareWithThePreviousMessageOfTheSameChat() {
        // Both conditions compare with the previous message of the same chat: one with its
        // content, the other with its sender name.
        Rule repeat = rule(true, cond(Software.all, Scope.content, Function.equals, "$上一条消息内容"),
                cond(Software.all, Scope.NickName, Function.equals, "$上一条消息名字"));
        MessageProcessor.rules = new Rule[]{repeat};
        // The first message of a chat has no previous message and matches nothing.
        assertNull(MessageProcessor.onMessage(qq("群A", "甲", "+1"), null));
        // 乙 repeats 甲's content under another name, and later 丙 sends new content under the same
        // name. Both match, so a rule matches when any one of its conditions does.
        assertSame(repeat, MessageProcessor.onMessage(qq("群A", "乙", "+1"), null));
        // another chat has its own previous message
        assertNull(MessageProcessor.onMessage(qq("群B", "丙", "+1"), null));
        // the same sender twice in a group
        assertSame(repeat, MessageProcessor.onMessage(qq("群B", "丙", "other"), null));
        // QQ and WeChat chats of one name are apart
        assertNull(MessageProcessor.onMessage(msg(new WechatMessage(), "群A", "丁", "+1"), null));

        Rule replied = rule(true, cond(Software.all, Scope.GroupName, Function.equals, "$刚回复的群聊"));
        MessageProcessor.rules = new Rule[]{replied};
        // lastReply is set directly instead of by posting a reply. With it set, the first message
        // in that group does not match and the second one does.
        MessageProcessor.lastReply = qq("群C", "我", "ok");
        assertNull(MessageProcessor.onMessage(qq("群C", "戊", "first"), null));
        assertSame(replied, MessageProcessor.onMessage(qq("群C", "戊", "second"), null));
        // the reply is used up by the first match
        assertNull(MessageProcessor.lastReply);
        // With lastReply cleared, further messages in that group no longer match.
        assertNull(MessageProcessor.onMessage(qq("群C", "戊", "third"), null));
    }
}
