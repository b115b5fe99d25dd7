package app.util;

import static account.AccountScreensTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.telmera.ar.R;
import com.telmera.ar.app.ArApp;
import com.telmera.ar.chatMonitor.ChatMonitorNotificationListenerService;
import com.telmera.ar.user.result.Trade;
import com.telmera.ar.user.result.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserSyncTest {
    private final int[] memberSwitches = {R.string.bool_record_qt_screen_message, R.string.bool_record_wechat_screen_message,
            R.string.bool_show_recalls_on_notification, R.string.bool_click_and_show_enable,
            R.string.bool_qt_file_watcher_enable, R.string.bool_wechat_voice_tool_enable};
    private final List<Request<?>> sent = new ArrayList<>();
    private final RequestQueue.RequestFinishedListener<Object> onFinished = sent::add;
    private File reports;
    private StubServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        reports = File.createTempFile("reports", ".log");
        System.setProperty("stub.reports", reports.getPath());
        server = StubServer.start(0);
        url = "http://127.0.0.1:" + server.port() + "/";
        PrefsStore.putString(R.string.string_api_url, url);
        UserSync.requestQueue.addRequestFinishedListener(onFinished);
    }

    @After
    public void tearDown() {
        UserSync.requestQueue.removeRequestFinishedListener(onFinished);
        System.clearProperty("stub.reports");
        server.stop();
    }

    private Request<?> sentTo(String api) {
        await(() -> sent.stream().anyMatch(r -> r.getUrl().equals(url + api)));
        return sent.stream().filter(r -> r.getUrl().equals(url + api)).findFirst().get();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void postFormAndPostAsyncSendTheUsersFields() throws Exception {
        ArApp.currentUser.id = 7;
        ArApp.currentUser.token = "tk";
        List<String> answers = new ArrayList<>();
        UserSync.postForm("pushInfo.do", answers::add, "phone", "139", "type", "2", "odd");
        await(() -> answers.size() == 1);
        assertTrue(answers.get(0).contains("priceInfo"));
        String form = new String(sentTo("pushInfo.do").getBody(), StandardCharsets.UTF_8);
        for (String field : new String[]{"id=7", "phone=139", "token=tk", "type=2", "channel=" + ArApp.buildType})
            assertTrue(form, form.contains(field));
        assertFalse(form.contains("odd"));

        sent.clear();
        Map<String, String> map = new HashMap<>();
        map.put("id", "99");
        map.put("extra", "x");
        List<JSONObject> json = new ArrayList<>();
        UserSync.postAsync("pushInfo.do", json::add, map);
        await(() -> json.size() == 1);
        assertTrue(json.get(0).has("priceInfo"));
        JSONObject body = new JSONObject(new String(sentTo("pushInfo.do").getBody(), StandardCharsets.UTF_8));
        assertEquals("7", body.getString("id"));
        assertEquals("tk", body.getString("token"));
        assertEquals("x", body.getString("extra"));
    }

    @Test
    public void onlyServerErrorsOf500OrMoreAreShown() throws Exception {
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("500") ? 500 : 404, 1);
            exchange.getResponseBody().write('x');
            exchange.close();
        });
        failing.start();
        try {
            url = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
            PrefsStore.putString(R.string.string_api_url, url);
            UserSync.postForm("e404", null);
            sentTo("e404");
            assertNull(ShadowToast.getTextOfLatestToast());
            UserSync.postForm("e500", null);
            sentTo("e500");
            assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void refusedSyncClearsMembershipAndStopsServices() {
        User u = ArApp.currentUser;
        u.id = 7;
        u.phone = "13800000000";
        u.token = "tk";
        u.expired = new Date(System.currentTimeMillis() + 1000000);
        u.trades.add(new Trade());
        for (int key : memberSwitches)
            PrefsStore.putBoolean(key, true);
        List<User> synced = new ArrayList<>();
        UserSync.synchronizeUser((user, thanks) -> synced.add(user));
        await(() -> u.phone.isEmpty());
        assertTrue(synced.isEmpty());
        assertEquals("", u.token);
        assertEquals(0, u.expired.getTime());
        assertTrue(u.trades.isEmpty());
        assertFalse(ArApp.isLicenseValid());
        assertEquals(0, PrefsStore.getLong(R.string.long_expiring_time, -1));
        for (int key : memberSwitches)
            assertFalse(PrefsStore.getBoolean(key, true));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, ArApp.appContext.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(ArApp.appContext, ChatMonitorNotificationListenerService.class)));
    }

    private static List<Boolean> sync(long expired, String tradeStatus) {
        User answer = new User();
        answer.id = 7;
        answer.expired = new Date(expired);
        Trade trade = new Trade();
        trade.status = tradeStatus;
        answer.trades.add(trade);
        List<Boolean> thanks = new ArrayList<>();
        ReflectionHelpers.callStaticMethod(UserSync.class, "handleSyncResponse",
                ClassParameter.from(UserSync.SyncCallback.class, (UserSync.SyncCallback) (user, t) -> thanks.add(t)),
                ClassParameter.from(String.class, new Gson().toJson(answer)));
        return thanks;
    }

    @Test
    public void syncThanksOnlyWhenAPendingTradeGrowsTheExpiry() {
        PrefsStore.putBoolean(R.string.bool_has_unclosed_trade, true);
        PrefsStore.putLong(R.string.long_expiring_time, 1000);
        assertEquals(List.of(true), sync(2000, "WAIT_BUYER_PAY"));
        assertEquals("感谢您的支持", ShadowToast.getTextOfLatestToast());
        assertEquals(7, ArApp.currentUser.id);
        assertEquals(2000, PrefsStore.getLong(R.string.long_expiring_time, 0));
        assertTrue(PrefsStore.getBoolean(R.string.bool_has_unclosed_trade, false));

        assertEquals(List.of(false), sync(1500, "TRADE_SUCCESS"));
        assertFalse(PrefsStore.getBoolean(R.string.bool_has_unclosed_trade, true));
        assertEquals(List.of(false), sync(3000, null));
        assertTrue(PrefsStore.getBoolean(R.string.bool_has_unclosed_trade, false));
    }

    @Test
    public void userIsKeptAcrossStarts() {
        User u = ArApp.currentUser;
        u.id = 9;
        u.phone = "13800000000";
        u.expired = new Date(123000);
        u.trades.add(new Trade());
        u.save();
        User restored = ReflectionHelpers.callStaticMethod(ArApp.class, "restoreUser");
        assertEquals(9, restored.id);
        assertEquals("13800000000", restored.phone);
        assertEquals(123000, restored.expired.getTime());
        assertEquals(1, restored.trades.size());
        assertEquals(u.installed.getTime(), restored.installed.getTime(), 1000);
        assertEquals(123000, PrefsStore.getLong(R.string.long_expiring_time, 0));
    }

    @Test
    public void crashIsLoggedAndReported() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
        // registered over the system's handler, as at a start, which then ends the app
        List<Throwable> passedOn = new ArrayList<>();
        ReflectionHelpers.setStaticField(CrashReporter.class, "instance", null);
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        CrashReporter.getInstance(ArApp.appContext).register();
        File log = new File((String) ReflectionHelpers.getStaticField(CrashReporter.class, "logFile"));
        log.delete();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(read(log).contains("java.lang.IllegalStateException: boom"));
        assertEquals("boom", passedOn.get(0).getMessage());
        await(() -> {
            try {
                return read(reports).contains("java.lang.IllegalStateException: boom");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void reportHoldsTimeDeviceLinesExceptionMessagesAndStack() {
        ArApp.screenHeight = 800;
        ArApp.screenWidth = 480;
        PrefsStore.putInt(R.string.int_id, 4);
        ArApp.currentUser.payment = 12;
        ArApp.currentUser.expired = new Date(System.currentTimeMillis() + 1000000);
        String[] lines = CrashReporter.buildReport(new RuntimeException("x"), "m1", "m2").split("\n", -1);
        assertEquals(Build.BRAND + " - " + Build.MODEL + " - " + Build.VERSION.RELEASE + " - 800 x 480", lines[1]);
        assertTrue(lines[2], lines[2].matches(".{8}-.{6} - " + Pattern.quote(ArApp.versionName + " - " + ArApp.versionCode) + " - 12T4"));
        assertEquals("", lines[3]);
        assertEquals("java.lang.RuntimeException: x", lines[4]);
        assertEquals("m1", lines[5]);
        assertEquals("m2", lines[6]);
        assertTrue(lines[7].startsWith("\tapp.util.UserSyncTest.report"));
        assertEquals("", lines[lines.length - 1]);
        assertEquals("", lines[lines.length - 2]);
        assertEquals("", lines[lines.length - 3]);

        ArApp.currentUser.expired = new Date(0);
        assertTrue(CrashReporter.deviceInfo().endsWith(" - 12F4\n"));
    }
}
