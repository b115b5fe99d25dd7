/*
 * Drives MainActivity under Robolectric to check its two message lists, one fed from a WeChat
 * database file and one from a QQ database file. The tests write rows straight into those files
 * with their own SQL and start the activity with or without resuming it. They wait until both
 * lists stop refreshing before reading the adapters. Covered are newest-first order, the per-app
 * recalled filter, pull to refresh, the empty hints, unfolding a chat by tap or by start intent,
 * and the list cache on disk that is shown before a load.
 */
package app.messages;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telmera.ar.R;
import com.telmera.ar.app.MainActivity;
import com.telmera.ar.chatMonitor.ChatMonitorManager;
import com.telmera.ar.chatMonitor.MessageDatabase;
import com.telmera.ar.widget.MyFoldingCell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import chat.message.ChatMessage;

@RunWith(RobolectricTestRunner.class)
public class MessageListsTest {
    /**
     * Both files hold a table named `qq-messages`; write creates the same schema in whichever file
     * it is given.
     */
    private static final String WECHAT = "wechat-messages.db";
    private static final String QQ = "qq-messages.db";
    private Context ctx;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // Each test has its own files: open the databases again.
        Field instance = MessageDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Both previews start on, so the empty hint shows only its plain text; the empty-list test
        // turns the message handler's preview off itself.
        ChatMonitorManager.getScreenHandler().previewEnabled = true;
        ChatMonitorManager.getMessageHandler().previewEnabled = true;
    }

    /** Rows of (id, title, name, content, type) written with the test's own SQL. */
    private void write(String file, Object[]... rows) {
        // Rows are appended to whatever the file already holds, since the table is created only if
        // missing. The ids are explicit, so writing one id twice would break the primary key and
        // make execSQL throw.
        File path = ctx.getDatabasePath(file);
        path.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS `qq-messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `name` TEXT, `content` TEXT, `time` INTEGER NOT NULL, `src` TEXT, `contentType` INTEGER NOT NULL, `type` INTEGER NOT NULL, `reference` INTEGER NOT NULL)");
        for (Object[] r : rows) {
            // time is 1000 times the id, so a larger id is always the newer message, which the
            // newest-first asserts rely on. contentType and reference are fixed at 1 and 0. r[0]
            // must be a boxed Long, which row's long parameter gives.
            db.execSQL("INSERT INTO `qq-messages` (id, title, name, content, time, type, contentType, reference) VALUES (?, ?, ?, ?, ?, ?, 1, 0)",
                    new Object[]{r[0], r[1], r[2], r[3], 1000L * (Long) r[0], r[4]});
        }
        db.close();
    }

    private static Object[] row(long id, String title, String name, String content, int type) {
        return new Object[]{id, title, name, content, type};
    }

    /** Starts MainActivity; the lists show their cache before they resume and load. */
    private MainActivity start(Intent intent, boolean resume) throws Exception {
        // The activity is created, started and made visible but not resumed; 50 ms on the main
        // looper is enough for the cached lists to appear.
        controller = Robolectric.buildActivity(MainActivity.class, intent).create().start().visible();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        if (resume) {
            // Resuming starts the load, so awaitLoad must run before the adapters are read.
            controller.resume();
            awaitLoad();
        }
        return controller.get();
    }

    private void awaitLoad() throws Exception {
        // Loops at most 300 times while either list shows its refresh spinner. Each pass sleeps 10
        // ms of real time and then runs whatever the main looper has queued. A list that never
        // stops refreshing therefore ends the wait after about three seconds instead of hanging
        // the test.
        for (int i = 0; i < 300 && (list(WechatMessageFragment.class).refreshLayout.isRefreshing()
                || list(QqMessageFragment.class).refreshLayout.isRefreshing()); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // A last 50 ms of looper time lets the rows bind to the data just loaded.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private <T extends AbstractMessageFragment> T list(Class<T> cls) {
        // Returns the first fragment of the wanted class and fails with its simple name if the
        // activity holds none.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError(cls.getSimpleName());
    }

    private static long[] ids(AbstractMessageFragment f) {
        return f.messageAdapter.getData().stream().mapToLong(ChatMessage::getId).toArray();
    }

    private static MyFoldingCell cell(AbstractMessageFragment f, int position) {
        // findViewByPosition returns null for a row that is not laid out, so callers must ask only
        // for rows on screen. That is why position 20 is asked for only after the list has
        // scrolled to it.
        return f.recyclerView.getLayoutManager().findViewByPosition(position).findViewById(R.id.folding_cell);
    }

    private static void tap(View v) {
        // Down and up at the same instant and point make a tap rather than a long press.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private void stop() {
        // Going through pause, stop and destroy writes the list cache that the next start reads.
        controller.pause().stop().destroy();
    }

    private void seed() {
        // WeChat gets three rows, two of them in the chat Alice, and QQ gets one, so the lists
        // differ and the Alice chat has more than one message to unfold.
        write(WECHAT, row(1, "Alice", "Alice", "hi", 0), row(2, "Team", "Bob", "yo", 0), row(3, "Alice", "Alice", "there", 0));
        write(QQ, row(7, "Carol", "Carol", "hey", 0));
    }

    @Test
    public void eachListShowsItsOwnDatabaseNewestFirst() throws Exception {
        seed();
        start(null, true);
        AbstractMessageFragment wechat = list(WechatMessageFragment.class);
        // Each message is its own row, and the newest, id 3, comes first.
        assertArrayEquals(new long[]{3, 2, 1}, ids(wechat));
        assertArrayEquals(new long[]{7}, ids(list(QqMessageFragment.class)));
        View first = wechat.recyclerView.getLayoutManager().findViewByPosition(0);
        // The folded face of the top row shows that row's own content.
        assertEquals("there", ((TextView) first.findViewById(R.id.cell_text_fold)).getText().toString());
    }

    @Test
    public void recalledFilterIsKeptPerApp() throws Exception {
        // Type 1 marks a recalled row: each app gets one, next to a normal row.
        write(WECHAT, row(1, "Alice", "Alice", "hi", 0), row(2, "Alice", "Alice", "gone", 1));
        write(QQ, row(5, "Carol", "Carol", "hey", 0), row(6, "Carol", "Carol", "gone", 1));
        MainActivity activity = start(null, true);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.action_only_show_recalled_message).isChecked());
        // The WeChat tab is shown: its menu item switches only the WeChat list.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_only_show_recalled_message, 0));
        // Only WeChat, the tab being shown, is filtered; QQ still lists both of its rows.
        assertArrayEquals(new long[]{2}, ids(list(WechatMessageFragment.class)));
        assertArrayEquals(new long[]{6, 5}, ids(list(QqMessageFragment.class)));
        // a chat to show that arrives now keeps the filter
        Bundle request = new Bundle();
        request.putString("title", "Alice");
        request.putLong("id", 2);
        // This is the same result key that carries a chat to unfold; delivering it must not bring
        // the unfiltered WeChat rows back.
        activity.getSupportFragmentManager().setFragmentResult("WechatMessageFragment", request);
        assertArrayEquals(new long[]{2}, ids(list(WechatMessageFragment.class)));
        stop();

        // After a full stop and a new start, the filter and the checked menu state come back, and
        // still for WeChat only.
        activity = start(null, true);
        assertArrayEquals(new long[]{2}, ids(list(WechatMessageFragment.class)));
        assertArrayEquals(new long[]{6, 5}, ids(list(QqMessageFragment.class)));
        toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_only_show_recalled_message).isChecked());
        // Switching it off shows every message again.
        toolbar.getMenu().performIdentifierAction(R.id.action_only_show_recalled_message, 0);
        assertArrayEquals(new long[]{2, 1}, ids(list(WechatMessageFragment.class)));
    }

    @Test
    public void pullToRefreshReloads() throws Exception {
        seed();
        start(null, true);
        AbstractMessageFragment wechat = list(WechatMessageFragment.class);
        write(WECHAT, row(4, "Dan", "Dan", "new", 0));
        // A real pull calls this listener but setRefreshing does not, so the test reads
        // SwipeRefreshLayout's private listener field and calls it directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(wechat.refreshLayout)).onRefresh();
        // Right after onRefresh the old rows are still shown. Row 4 arrives only once the looper
        // has run for 500 ms, and by then the spinner is off.
        assertArrayEquals(new long[]{3, 2, 1}, ids(wechat));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertArrayEquals(new long[]{4, 3, 2, 1}, ids(wechat));
        assertFalse(wechat.refreshLayout.isRefreshing());
    }

    @Test
    public void emptyListShowsSetupStepsOnlyWithoutPreview() throws Exception {
        // No rows are written, so both lists are empty. Only the message handler's preview is off,
        // so only the QQ hint adds the setup steps after its first line.
        ChatMonitorManager.getMessageHandler().previewEnabled = false;
        start(null, true);
        TextView wechatHint = list(WechatMessageFragment.class).recyclerView.findViewById(R.id.tv_empty_view_hint);
        TextView qqHint = list(QqMessageFragment.class).recyclerView.findViewById(R.id.tv_empty_view_hint);
        assertEquals("所有被收录的消息将会显示在这里", wechatHint.getText().toString());
        assertTrue(qqHint.getText().toString().startsWith("所有被收录的消息将会显示在这里\n\n还差一步"));
    }

    @Test
    public void tapUnfoldsRecentMessagesAndKeepsTheListOnReturn() throws Exception {
        seed();
        start(null, true);
        AbstractMessageFragment wechat = list(WechatMessageFragment.class);
        MyFoldingCell cell = cell(wechat, 0);
        tap(cell);
        assertTrue(cell.isUnfolded());
        assertTrue(wechat.messageAdapter.hasUnfolded());
        String recent = ((TextView) cell.findViewById(R.id.cell_text_unfold)).getText().toString();
        // The unfolded face lists the chat's recent messages as name: content lines, oldest first,
        // so both Alice rows appear; (?s) lets . cross line breaks.
        assertTrue(recent, recent.matches("(?s).*Alice: hi\n.*Alice: there"));

        write(WECHAT, row(4, "Dan", "Dan", "new", 0));
        // While a cell is unfolded, coming back does not reload: row 4 is written, but the list
        // stays 3, 2, 1 and the same cell stays open.
        controller.pause().resume();
        awaitLoad();
        assertArrayEquals(new long[]{3, 2, 1}, ids(wechat));
        assertTrue(cell(wechat, 0).isUnfolded());

        // Folded again, coming back reloads.
        tap(cell(wechat, 0));
        assertFalse(wechat.messageAdapter.hasUnfolded());
        controller.pause().resume();
        awaitLoad();
        assertArrayEquals(new long[]{4, 3, 2, 1}, ids(wechat));
    }

    private Intent expand(String title, long id) {
        return new Intent(ctx, MainActivity.class).putExtra("title", title).putExtra("id", id);
    }

    @Test
    public void startIntentUnfoldsThatChatInTheListThatHoldsIt() throws Exception {
        // A first start, before any cache: the chat is only in QQ.
        seed();
        // Id 7 with title Carol exists only in the QQ database, so only the QQ list unfolds a row.
        start(expand("Carol", 7), true);
        assertFalse(list(WechatMessageFragment.class).messageAdapter.hasUnfolded());
        assertTrue(cell(list(QqMessageFragment.class), 0).isUnfolded());
        stop();

        // A later start: the WeChat chat's row is below the screen.
        Object[][] rows = new Object[25][];
        // Ids 11 to 35 join the seeded 1 to 3, 28 rows in all. Newest first, index k holds id 35
        // minus k, so id 15 sits at index 20, below the screen.
        for (int i = 0; i < 25; i++) rows[i] = row(11 + i, "Chat" + (11 + i), "n", "m", 0);
        write(WECHAT, rows);
        start(expand("Chat15", 15), true);
        AbstractMessageFragment wechat = list(WechatMessageFragment.class);
        assertEquals(15, wechat.messageAdapter.getData().get(20).getId());
        // Two seconds of looper time let the list scroll to row 20 and unfold it, so cell can then
        // find its view.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(cell(wechat, 20).isUnfolded());
        assertFalse(list(QqMessageFragment.class).messageAdapter.hasUnfolded());
    }

    @Test
    public void expandRequestForAnUnknownTitleUnfoldsNothing() throws Exception {
        seed();
        start(null, true);
        stop();
        // No chat has this title, so neither list unfolds anything.
        MainActivity activity = start(expand("Nobody", 1), true);
        assertFalse(list(WechatMessageFragment.class).messageAdapter.hasUnfolded());
        assertFalse(list(QqMessageFragment.class).messageAdapter.hasUnfolded());
        // The requests are used up.
        for (String key : new String[]{"WechatMessageFragment", "QqMessageFragment"}) {
            // A fragment result still stored under a key is handed to a listener as soon as it is
            // registered on a started owner. These throwing listeners therefore prove that both
            // requests were consumed, even though nothing matched.
            activity.getSupportFragmentManager().setFragmentResultListener(key, activity,
                    (k, b) -> { throw new AssertionError("result kept"); });
        }
    }

    @Test
    public void cachedListIsShownFirstOnTheNextStart() throws Exception {
        seed();
        start(null, true);
        stop();
        // Stopping the activity has written the cache file into the files directory.
        assertTrue(new File(ctx.getFilesDir(), "wechatLayoutTempData").exists());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(ctx.getDatabasePath(WECHAT).getPath(), null, 0);
        // Every WeChat row is removed and replaced by id 9, so whatever shows before the resume
        // can only come from the cache.
        db.execSQL("DELETE FROM `qq-messages`");
        db.close();
        write(WECHAT, row(9, "Zed", "Zed", "z", 0));

        start(null, false);
        // Before the resume the list is the cached 3, 2, 1; after the load it is the database's
        // single row 9.
        assertArrayEquals(new long[]{3, 2, 1}, ids(list(WechatMessageFragment.class)));
        controller.resume();
        awaitLoad();
        assertArrayEquals(new long[]{9}, ids(list(WechatMessageFragment.class)));
    }

    @Test
    public void missingOrUnreadableCacheStartsEmpty() throws Exception {
        seed();
        File cache = new File(ctx.getFilesDir(), "wechatLayoutTempData");
        try (FileOutputStream out = new FileOutputStream(cache)) {
            // The cache file now holds text that cannot be read back as a list.
            out.write("not a list".getBytes());
        }
        start(null, false);
        // An unreadable cache leaves both lists empty before the resume, and the file is deleted
        // rather than shown.
        assertEquals(0, list(WechatMessageFragment.class).messageAdapter.getData().size());
        assertEquals(0, list(QqMessageFragment.class).messageAdapter.getData().size());
        assertFalse(cache.exists());
        controller.resume();
        awaitLoad();
        assertArrayEquals(new long[]{3, 2, 1}, ids(list(WechatMessageFragment.class)));
        // The cache is written again right after the load, without waiting for the activity to
        // stop.
        assertTrue(cache.exists());
    }
}
