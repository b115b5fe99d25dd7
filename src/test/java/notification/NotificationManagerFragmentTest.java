package notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telmera.ar.R;
import com.telmera.ar.app.AppDatabase;
import com.telmera.ar.app.MainActivity;
import com.telmera.ar.notice.rule.RuleEditorFragment;
import com.telmera.ar.notice.rule.RulesSummaryAdapter;
import com.telmera.ar.notice.vibration.VibrationEditorFragment;
import com.telmera.ar.widget.ToolbarFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.data.Condition;
import app.data.Rule;
import app.data.RuleDao;
import app.data.Vibration;
import app.monitor.MessageProcessor;
import message.WechatMessage;
import ring.InputDialogFragment;
import vibration.VibrationPickerDialog;

@RunWith(RobolectricTestRunner.class)
public class NotificationManagerFragmentTest {
    private MainActivity activity;
    private RuleDao rules;

    @Before
    public void openManager() throws Exception {
        Field f = AppDatabase.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        rules = AppDatabase.getInstance().ruleDao();
        activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        ((ToolbarFragment) activity.getSupportFragmentManager().getFragments().get(0))
                .openFragment(new NotificationManagerFragment());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    // id 0: the fragment's view is the list itself
    private View row(Fragment f, int id, int position) {
        RecyclerView rv = id == 0 ? (RecyclerView) f.requireView() : f.requireView().findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private void back() {
        ((ToolbarFragment) top()).goBack();
        idle();
    }

    private Rule stored(String title) {
        for (Rule r : rules.getAll()) if (r.title.equals(title)) return r;
        throw new AssertionError(title);
    }

    @Test
    public void managerSeedsListsAndSavesTheRules() {
        NotificationManagerFragment manager = (NotificationManagerFragment) top();
        assertEquals(7, rules.getAll().length);
        assertEquals(7, AppDatabase.getInstance().vibrationDao().getAll().length);
        View first = row(manager, R.id.recycler_view, 0);
        assertEquals("特别关心", ((TextView) first.findViewById(R.id.title)).getText().toString());

        // default rules start off; switching one on saves it and the processor uses it at once
        WechatMessage mine = new WechatMessage();
        mine.setTitle("群");
        mine.setName("某人");
        mine.setContent("叫我的名字了");
        assertEquals(null, MessageProcessor.onMessage(mine, null));
        ((SwitchCompat) first.findViewById(R.id.switch_enabled)).setChecked(true);
        assertTrue(stored("特别关心").enabled);
        assertEquals("特别关心", MessageProcessor.onMessage(mine, null).title);

        // add puts a new rule on top and renumbers every rule
        manager.requireView().findViewById(R.id.action_add).performClick();
        Rule[] all = rules.getAll();
        assertEquals(8, all.length);
        for (int i = 0; i < all.length; i++) assertEquals(i, all[i].order);
        assertEquals("未命名", all[0].title);

        // dragging saves the new order
        row(manager, R.id.recycler_view, 0);
        RecyclerView rv = manager.requireView().findViewById(R.id.recycler_view);
        RulesSummaryAdapter adapter = (RulesSummaryAdapter) rv.getAdapter();
        adapter.onItemDragMoving(rv.findViewHolderForAdapterPosition(0), rv.findViewHolderForAdapterPosition(1));
        adapter.onItemDragEnd(rv.findViewHolderForAdapterPosition(1));
        assertEquals("特别关心", rules.getAll()[0].title);

        row(manager, R.id.recycler_view, 1).findViewById(R.id.delete).performClick();
        assertEquals(7, rules.getAll().length);
        assertEquals("特别关心", rules.getAll()[0].title);

        manager.requireView().findViewById(R.id.btn_my_ring).performClick();
        idle();
        assertTrue(top() instanceof InputDialogFragment);
        back();
        manager.requireView().findViewById(R.id.btn_my_vibration).performClick();
        idle();
        assertTrue(top() instanceof VibrationPickerDialog);
    }

    @Test
    public void editorSavesSwitchesConditionsRingAndVibration() throws Exception {
        NotificationManagerFragment manager = (NotificationManagerFragment) top();
        long id = stored("取消提醒").id;
        row(manager, R.id.recycler_view, 2).performClick();
        idle();
        RuleEditorFragment editor = (RuleEditorFragment) top();
        View v = editor.requireView();

        ((SwitchCompat) v.findViewById(R.id.switch_notice_on_chat_window)).setChecked(true);
        assertTrue(stored("取消提醒").noticeOnChatWindow);
        ((EditText) activity.findViewById(R.id.toolbar_edit_text)).setText("复读");
        ((EditText) v.findViewById(R.id.item_action_keyword)).setText("kw");

        v.findViewById(R.id.action_add).performClick();
        assertEquals(4, AppDatabase.getInstance().conditionDao().getConditionsByRuleId(id).length);
        View added = row(editor, R.id.recycler_view_condition, 3);
        Spinner software = added.findViewById(R.id.spinner_software);
        software.setSelection(Condition.Software.QQ.ordinal());
        software.getOnItemSelectedListener().onItemSelected(software, null, Condition.Software.QQ.ordinal(), 0);
        ((EditText) added.findViewById(R.id.keyword)).setText("新词");
        row(editor, R.id.recycler_view_condition, 0).findViewById(R.id.delete).performClick();
        idle();

        v.findViewById(R.id.item_action_ring).performClick();
        idle();
        ListView rings = (ListView) top().requireView();
        int dingdong = -1;
        for (int i = 0; i < rings.getCount(); i++) if ("_dingdong.mp3".equals(rings.getItemAtPosition(i))) dingdong = i;
        rings.performItemClick(null, dingdong, dingdong);
        idle();
        assertSame(editor, top());
        assertEquals("_dingdong", ((TextView) v.findViewById(R.id.item_action_ring)).getText().toString());
        // a rule that rings cannot cancel the notification
        assertEquals(View.GONE, v.findViewById(R.id.ll_cancel_notification).getVisibility());

        v.findViewById(R.id.item_action_vibration).performClick();
        idle();
        row(top(), 0, 1).findViewById(R.id.swipe_button_layout).performClick();
        idle();
        assertSame(editor, top());

        back();
        // leaving the editor saves the edited title and the processor has it at once
        Rule saved = stored("复读");
        assertEquals("复读", loadedRule(id).title);
        assertEquals(id, saved.id);
        assertEquals("_dingdong.mp3", saved.ringName);
        assertEquals("80ms震动", saved.vibration.title);
        assertEquals("kw", saved.keyword);
        assertTrue(saved.noticeOnChatWindow);
        assertFalse(saved.cancelNotification);
        List<String> keywords = new ArrayList<>();
        for (Condition c : saved.getFilters()) keywords.add(c.software.name() + ":" + c.keyword);
        assertEquals("[WeChat:#接龙, WeChat:不关心的人, QQ:新词]", keywords.toString());
    }

    private static Rule loadedRule(long id) throws Exception {
        Field f = MessageProcessor.class.getDeclaredField("rules");
        f.setAccessible(true);
        for (Rule r : (Rule[]) f.get(null)) if (r.id == id) return r;
        throw new AssertionError(id);
    }

    @Test
    public void vibrationPickerRenamesEditsAndDeletesPatterns() {
        top().requireView().findViewById(R.id.btn_my_vibration).performClick();
        idle();
        VibrationPickerDialog picker = (VibrationPickerDialog) top();
        ((EditText) row(picker, 0, 2).findViewById(R.id.title)).setText("改名");
        row(picker, 0, 0).findViewById(R.id.btn_vibration_edit).performClick();
        idle();
        VibrationEditorFragment editor = (VibrationEditorFragment) top();
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_2));
        // a view made again shows the same six fields, and a number too long for a duration
        // keeps the value
        activity.getSupportFragmentManager().beginTransaction().detach(editor).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(editor).commitNow();
        ViewGroup fields = editor.requireView().findViewById(R.id.vibration_container);
        assertEquals(6, fields.getChildCount());
        ((EditText) fields.getChildAt(1).findViewById(R.id.et_duration)).setText("99999999999999999999");
        back();
        Vibration v = AppDatabase.getInstance().vibrationDao().getAll()[0];
        assertArrayEquals(new long[]{100, 200, 200, 100, 200, 100}, v.vibeList);

        row(picker, 0, 1).findViewById(R.id.delete).performClick();
        assertEquals(6, AppDatabase.getInstance().vibrationDao().getAll().length);
        // titles are saved when leaving
        assertEquals("0.1s轻震动", AppDatabase.getInstance().vibrationDao().getById(3).title);
        // with rows reused after the delete, another delete and a rename leave every other
        // pattern's name as it was
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(picker, 0, 3).findViewById(R.id.delete).performClick();
        ((EditText) row(picker, 0, 3).findViewById(R.id.title)).setText("长震");
        back();
        List<String> titles = new ArrayList<>();
        for (Vibration each : AppDatabase.getInstance().vibrationDao().getAll()) titles.add(each.title);
        assertEquals("[默认震动, 改名, 0.1s震动, 长震, 1s震动]", titles.toString());
    }
}
