/*
 * Lists the stored notification rules in a reorderable list, seeds default vibrations and rules on
 * first use, and keeps each rule's order field equal to its list position. onCreateView gets the
 * three DAOs, loads every rule into the adapter and sets up dragging, then calls seedDefaultRules,
 * which needs the DAOs and the loaded adapter. Reordering, adding a rule and onStop each write the
 * whole adapter list back through ruleDao.updateAll. Seeding ends by calling
 * MessageProcessor.loadRules.
 */
package notification;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.telmera.ar.R;
import com.telmera.ar.app.AppDatabase;
import com.telmera.ar.app.ArApp;
import com.telmera.ar.notice.rule.RulesSummaryAdapter;
import com.telmera.ar.widget.ToolbarFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.data.Condition;
import app.data.ConditionDao;
import app.data.Rule;
import app.data.RuleDao;
import app.data.Vibration;
import app.data.VibrationDao;
import app.monitor.MessageProcessor;
import ring.InputDialogFragment;
import vibration.VibrationPickerDialog;

public class NotificationManagerFragment extends ToolbarFragment {

    /**
     * Assigned in onCreateView along with the other two DAOs. Every method below uses them, so
     * none can run before the view is created.
     */
    VibrationDao vibrationDao;

    RuleDao ruleDao;

    ConditionDao conditionDao;

    /**
     * Its data list decides rule order: each save renumbers or writes this list, not a fresh
     * query.
     */
    RulesSummaryAdapter rulesAdapter;

    /**
     * Vibrations and rules are seeded independently: vibrations when the vibration table is empty,
     * rules when the adapter holds none. If vibrations already exist, v1, v2 and v6 keep the ids
     * passed to their constructors (1, 2 and 6) when the rules use them.
     */
    private void seedDefaultRules(RulesSummaryAdapter adapter) {
        Vibration[] all = vibrationDao.getAll();

        Vibration v1 = new Vibration(1, "默认震动", new long[]{100, 200, 200, 100});
        Vibration v2 = new Vibration(2, "80ms震动", new long[]{0, 80});
        Vibration v3 = new Vibration(3, "0.1s轻震动", new long[]{10, 15, 10, 15, 10, 15, 10, 15});
        Vibration v4 = new Vibration(4, "0.1s震动", new long[]{0, 100});
        Vibration v5 = new Vibration(5, "0.2s震动", new long[]{0, 200});
        Vibration v6 = new Vibration(6, "0.5s震动", new long[]{0, 500});
        Vibration v7 = new Vibration(7, "1s震动", new long[]{0, 1000});

        // Each insert returns the generated id, which is written back so the rules below refer to
        // stored rows.
        if (all.length == 0) {
            v1.id = vibrationDao.insert(v1);
            v2.id = vibrationDao.insert(v2);
            v3.id = vibrationDao.insert(v3);
            v4.id = vibrationDao.insert(v4);
            v5.id = vibrationDao.insert(v5);
            v6.id = vibrationDao.insert(v6);
            v7.id = vibrationDao.insert(v7);
        }

        // This checks the adapter rather than the database, so it relies on onCreateView having
        // filled the adapter from ruleDao.getAll first.
        if (adapter.getData().size() == 0) {
            Rule r5 = new Rule(1, "特别关心", v6, "_close_friend.mp3", "", new ArrayList<>());
            // The rule is inserted before its flags are set, so the flags reach the database only
            // through a later updateAll, for example in onStop.
            r5.id = ruleDao.insertAndReturnId(r5);
            r5.ringWhenSilent = r5.vibrateWhenSilent = true;
            adapter.addData(r5);
            // Conditions take the rule's generated id, so each rule must be inserted before its
            // conditions. The second argument counts up 1, 2, 3 within each rule.
            Condition c5 = new Condition(r5.id, 1, Condition.Software.WeChat, Condition.Scope.buddyName, Condition.Function.equals, "Ta");
            r5.filters.add(c5);
            c5.id = conditionDao.insertAndReturnId(c5);

            Condition c6 = new Condition(r5.id, 2, Condition.Software.WeChat, Condition.Scope.NickName, Condition.Function.equals, "Ta");
            r5.filters.add(c6);
            c6.id = conditionDao.insertAndReturnId(c6);

            Condition c7 = new Condition(r5.id, 3, Condition.Software.all, Condition.Scope.content, Condition.Function.contains, "我的名字");
            r5.filters.add(c7);
            c7.id = conditionDao.insertAndReturnId(c7);

            Rule r6 = new Rule(2, "近期回复", v6, "", "", new ArrayList<>());
            r6.id = ruleDao.insertAndReturnId(r6);
            r6.ringWhenSilent = r6.vibrateWhenSilent = true;
            adapter.addData(r6);
            Condition c8 = new Condition(r6.id, 1, Condition.Software.all, Condition.Scope.GroupName, Condition.Function.equals, "$刚回复的群聊");
            r6.filters.add(c8);
            c8.id = conditionDao.insertAndReturnId(c8);

            Condition c9 = new Condition(r6.id, 2, Condition.Software.WeChat, Condition.Scope.buddyName, Condition.Function.equals, "$刚回复的对象");
            r6.filters.add(c9);
            c9.id = conditionDao.insertAndReturnId(c9);

            // This rule has no vibration; it only sets cancelNotification.
            Rule r1 = new Rule(3, "取消提醒", null, "", "", new ArrayList<>());
            r1.id = ruleDao.insertAndReturnId(r1);
            r1.cancelNotification = true;
            adapter.addData(r1);
            Condition c1 = new Condition(r1.id, 1, Condition.Software.all, Condition.Scope.content, Condition.Function.equals, "$上一条消息内容");
            r1.filters.add(c1);
            c1.id = conditionDao.insertAndReturnId(c1);

            Condition c2 = new Condition(r1.id, 2, Condition.Software.WeChat, Condition.Scope.content, Condition.Function.startsWith, "#接龙");
            r1.filters.add(c2);
            c2.id = conditionDao.insertAndReturnId(c2);

            Condition c3 = new Condition(r1.id, 3, Condition.Software.WeChat, Condition.Scope.GroupName, Condition.Function.equals, "不关心的人");
            r1.filters.add(c3);
            c3.id = conditionDao.insertAndReturnId(c3);

            Rule r4 = new Rule(4, "群消息免打扰", null, "", "", new ArrayList<>());
            r4.id = ruleDao.insertAndReturnId(r4);
            r4.cancelNotification = true;
            adapter.addData(r4);
            Condition c10 = new Condition(r4.id, 1, Condition.Software.QQ, Condition.Scope.GroupName, Condition.Function.equals, "专业大群");
            r4.filters.add(c10);
            c10.id = conditionDao.insertAndReturnId(c10);

            Condition c11 = new Condition(r4.id, 2, Condition.Software.QQ, Condition.Scope.NickName, Condition.Function.equals, "XX社团群");
            r4.filters.add(c11);
            c11.id = conditionDao.insertAndReturnId(c11);

            Rule r2 = new Rule(5, "好友-震动+叮咚", v1, "_dingdong.mp3", "", new ArrayList<>());
            r2.id = ruleDao.insertAndReturnId(r2);
            adapter.addData(r2);

            // Function.all with the value "/" is used for catch-all rules placed near the bottom
            // of the list.
            Condition c4 = new Condition(r2.id, 1, Condition.Software.all, Condition.Scope.buddyName, Condition.Function.all, "/");
            r2.filters.add(c4);
            c4.id = conditionDao.insertAndReturnId(c4);

            Rule r3 = new Rule(6, "QQ群-震动", v1, "", "", new ArrayList<>());
            r3.id = ruleDao.insertAndReturnId(r3);
            adapter.addData(r3);
            Condition c12 = new Condition(r3.id, 1, Condition.Software.QQ, Condition.Scope.GroupName, Condition.Function.all, "/");
            r3.filters.add(c12);
            c12.id = conditionDao.insertAndReturnId(c12);

            Rule r7 = new Rule(7, "微信群-震动", v2, "", "", new ArrayList<>());
            r7.id = ruleDao.insertAndReturnId(r7);
            adapter.addData(r7);
            Condition c13 = new Condition(r7.id, 1, Condition.Software.WeChat, Condition.Scope.GroupName, Condition.Function.all, "/");
            r7.filters.add(c13);
            c13.id = conditionDao.insertAndReturnId(c13);
        }

        // Runs on every view creation, even when nothing was seeded.
        MessageProcessor.loadRules();
    }

    /**
     * Inserts a blank rule, puts the row from ruleDao.getCurrent at the top, renumbers every rule
     * and saves them all. With three rules, the new one gets order 0 and the old ones become 1, 2
     * and 3.
     */
    private void addNewRule(RecyclerView rv, View view) {
        Rule r = new Rule();
        r.id = ruleDao.insertAndReturnId(r);
        // The adapter receives the object from getCurrent, not r. Index 0 makes the new rule the
        // first to match.
        rulesAdapter.addData(0, ruleDao.getCurrent());
        List<Rule> rules = rulesAdapter.getData();
        // Renumbering keeps order equal to the list index after the shift.
        for (int i = 0; i < rules.size(); i++) {
            rules.get(i).order = i;
        }
        ruleDao.updateAll(rulesAdapter.getData().toArray(new Rule[]{}));
        rv.scrollToPosition(0);
    }

    @Override
    public void onStop() {
        super.onStop();
        ruleDao.updateAll(rulesAdapter.getData().toArray(new Rule[]{}));
    }

    @Override
    public String getTitle() {
        return "通知管理";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.toolbar_help, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notification_manager, container, false);

        vibrationDao = AppDatabase.getInstance().vibrationDao();
        ruleDao = AppDatabase.getInstance().ruleDao();
        conditionDao = AppDatabase.getInstance().conditionDao();

        v.findViewById(R.id.btn_my_ring).setOnClickListener(this::onMyRingClick);
        v.findViewById(R.id.btn_my_vibration).setOnClickListener(this::onMyVibrationClick);

        RecyclerView rv = v.findViewById(R.id.recycler_view);

        Rule[] rules = ruleDao.getAll();
        // The array is copied into an ArrayList because Arrays.asList is fixed-size, and the
        // adapter later calls addData on this list.
        rulesAdapter = new RulesSummaryAdapter(new ArrayList<>(Arrays.asList(rules)), this);

        ItemDragAndSwipeCallback swipecallback = new ItemDragAndSwipeCallback(rulesAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipecallback);
        itemTouchHelper.attachToRecyclerView(rv);
        // Drags start only from the view with id reorder. Long-press drag is disabled here and on
        // the next line.
        rulesAdapter.enableDragItem(itemTouchHelper, R.id.reorder, false);
        rulesAdapter.setToggleDragOnLongPress(false);
        rulesAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            // After a drop, every rule is renumbered and saved. Dragging the rule at index 4 to
            // index 0 gives it order 0 and moves indices 0 to 3 down by one.
            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                List<Rule> rules = rulesAdapter.getData();
                for (int i = 0; i < rules.size(); i++) {
                    rules.get(i).order = i;
                }
                ruleDao.updateAll(rulesAdapter.getData().toArray(new Rule[]{}));
            }
        });

        // Seeding happens after the adapter exists, so rules it adds show up when the adapter is
        // attached below.
        seedDefaultRules(rulesAdapter);

        // These margins apply only to the footer tip, not to the rule rows.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
        layoutParams.setMargins(
                ArApp.dpToPx(20), ArApp.dpToPx(16),
                ArApp.dpToPx(20), ArApp.dpToPx(20));

        TextView tip = new TextView(getContext());
        StringBuilder builder = new StringBuilder();
        builder.append("软件原本无法收录 不提醒的群聊消息\n");
        builder.append("但如果还想看那些群的撤回消息, 可以\n - 取消目标群的免打扰\n - 关闭微信/QQ 的提示音和震动\n - 用软件的通知管理接管\n");
        builder.append("\n此外, 还可以设置不同消息的震动提示\n");
        builder.append("在还没看手机时 就能知道是谁发的消息\n");
        builder.append("或是过滤掉 复读/单人刷屏/低质量发言人 的提醒\n提升工作学习效率\n");
        // The tip states that rules match from top to bottom and stop at the first match, which is
        // why the order field is kept in step with list position.
        builder.append("\n规则从上到下匹配, 匹配成功则不继续\n");
        builder.append("所以默认规则放下面, 特殊规则放上面\n");
        builder.append("\n如果发现消息提醒不及时, 可以试试把软件的省电策略改为无限制");
        tip.setText(builder.toString());
        tip.setTextColor(Color.GRAY);
        tip.setLayoutParams(layoutParams);

        // Added as a footer so the tip sits below every rule, including ones added later.
        rulesAdapter.addFooterView(tip);

        rv.setAdapter(rulesAdapter);

        ImageButton add = v.findViewById(R.id.action_add);
        // The clicked button is passed on as the view argument. Positions are renumbered before
        // saving.
        add.setOnClickListener(o -> addNewRule(rv, o));

        return v;
    }

    /**
     * Opens the ring input dialog through the base class's openFragment.
     */
    private void onMyRingClick(View o) {
        openFragment(new InputDialogFragment());
    }

    /**
     * Opens the vibration picker the same way.
     */
    private void onMyVibrationClick(View o) {
        openFragment(new VibrationPickerDialog());
    }
}
