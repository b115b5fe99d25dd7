/*
 * Edits a single notification rule: its ring and vibration choices, keyword, title, volume stream,
 * four behaviour flags and its list of conditions. onCreateView reads the rule from the arguments,
 * binds every control in initViews and puts a title field into the activity's toolbar. The picker
 * dialogs report back through updateRingText and updateVibrationText, which also show or hide the
 * dependent rows. onStop writes the rule and its conditions through the DAOs, reloads
 * MessageProcessor's rules, and passes the rule to the optional RuleChangeListener, which also
 * hears about it on every resume.
 */
package com.telmera.ar.notice.rule;

import android.media.AudioManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.telmera.ar.R;
import com.telmera.ar.app.AppDatabase;
import com.telmera.ar.app.MainActivity;
import com.telmera.ar.widget.ToolbarFragment;

import app.data.Condition;
import app.data.ConditionDao;
import app.data.Rule;
import app.data.RuleDao;
import app.data.Vibration;
import app.monitor.MessageProcessor;
import ring.InputDialogFragment;
import app.util.Logger;
import vibration.VibrationPickerDialog;

import java.util.ArrayList;

/**
 * Edits one rule. Ring type, keyword and the rule title are held in memory and written to the
 * database in onStop, while the four "silent" and notification switches write the rule on every
 * toggle.
 */
public class RuleEditorFragment extends ToolbarFragment {
    /**
     * The rule being edited, taken from the arguments in onCreateView; it stays null if
     * onCreateView returned before that point.
     */
    Rule rule;
    RuleDao ruleDao;
    ConditionDao conditionDao;
    LinearLayout actionLayout;
    EditText titleEditText;
    ImageButton addButton;
    RecyclerView conditionRecycler;
    ConditionEditorAdapter conditionAdapter;

    SwitchCompat noticeOnChatSwitch;
    TextView ringTypeText;
    SwitchCompat ringTypeSwitch;
    SwitchCompat ringWhenSilentSwitch;
    SwitchCompat vibrateWhenSilentSwitch;
    SwitchCompat cancelNotificationSwitch;
    LinearLayout ringWhenSilentLayout;
    LinearLayout ringTypeLayout;
    LinearLayout vibrateWhenSilentLayout;
    LinearLayout cancelNotificationLayout;
    TextView vibrationText;
    EditText keywordEdit;
    TextView ringText;
    /**
     * Optional; when set it is called from both onResume and onStop.
     */
    private RuleChangeListener listener;

    /**
     * Turns a stored ring file name into display text. For example "bell.mp3" becomes "bell",
     * while ".mp3" stays as it is because a dot at index 0 is not stripped; null or empty input
     * shows the placeholder text instead.
     */
    private String stripExtension(String name) {
        if (name == null || name.length() == 0)
            name = "无";
        int index = name.lastIndexOf(".");
        if (index > 0)
            return name.substring(0, index);
        return name;
    }

    /**
     * Called by the ring picker. An empty name means no ring, which hides the stream and
     * ring-when-silent rows; rule.ringName must not be null here because equals is called on it.
     */
    private void updateRingText(View view, Rule rule, String newRingName) {
        ((TextView) view).setText(stripExtension(newRingName));
        rule.ringName = newRingName;
        goBack();

        if (rule.ringName.equals("")) {
            ringWhenSilentLayout.setVisibility(View.GONE);
            ringTypeLayout.setVisibility(View.GONE);
        } else {
            ringWhenSilentLayout.setVisibility(View.VISIBLE);
            ringTypeLayout.setVisibility(View.VISIBLE);
        }

        // The cancel-notification row is offered only when the rule has neither a ring nor a
        // vibration. Unchecking the switch before hiding it fires onCancelNotificationChanged if
        // it was on, so the cleared flag is also written to the database.
        if (rule.ringName.equals("") && rule.vibration == null) {
            cancelNotificationLayout.setVisibility(View.VISIBLE);
        } else {
            cancelNotificationSwitch.setChecked(false);
            cancelNotificationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the vibration picker with the chosen Vibration; an empty title shows the
     * placeholder text. The row visibility rules are the same ones updateRingText applies.
     */
    private void updateVibrationText(View view, Rule rule, Vibration newVibration) {
        Logger.info("id: " + newVibration.id);
        Logger.info("title: " + newVibration.title);
        ((TextView) view).setText(newVibration.title.length() == 0 ? "无" : newVibration.title);
        rule.vibration = newVibration;
        goBack();

        if (rule.vibration == null) {
            vibrateWhenSilentLayout.setVisibility(View.GONE);
        } else {
            vibrateWhenSilentLayout.setVisibility(View.VISIBLE);
        }

        if (rule.ringName.equals("") && rule.vibration == null) {
            cancelNotificationLayout.setVisibility(View.VISIBLE);
        } else {
            cancelNotificationSwitch.setChecked(false);
            cancelNotificationLayout.setVisibility(View.GONE);
        }
    }

    // the ring plays on the media volume or on the ring volume
    private void onRingTypeChanged(CompoundButton switchCompat, boolean isChecked) {
        // Only the in-memory rule changes here; onStop saves ringType together with the rest of
        // the rule.
        if (isChecked) {
            rule.ringType = AudioManager.STREAM_MUSIC;
            ringTypeText.setText("提示音使用媒体音量");
        } else {
            ringTypeText.setText("提示音使用铃声音量");
            rule.ringType = AudioManager.STREAM_RING;
        }
    }

    /**
     * This handler and the three below write the whole rule at once, so any unsaved keyword or
     * ring type edits are stored along with the flag.
     */
    private void onRingWhenSilentChanged(CompoundButton ignored, boolean isChecked) {
        rule.ringWhenSilent = isChecked;
        ruleDao.updateAll(rule);
    }

    private void onVibrateWhenSilentChanged(CompoundButton ignored, boolean isChecked) {
        rule.vibrateWhenSilent = isChecked;
        ruleDao.updateAll(rule);
    }

    private void onNoticeOnChatChanged(CompoundButton ignored, boolean isChecked) {
        rule.noticeOnChatWindow = isChecked;
        ruleDao.updateAll(rule);
    }

    private void onCancelNotificationChanged(CompoundButton ignored, boolean isChecked) {
        rule.cancelNotification = isChecked;
        ruleDao.updateAll(rule);
    }

    /**
     * The condition is inserted first so that it gets its database id before the adapter shows it;
     * the later updateAll in onStop then matches an existing row.
     */
    private void onAddCondition(View v) {
        Condition condition = new Condition();
        condition.ruleId = rule.id;
        condition.id = conditionDao.insertAndReturnId(condition);
        conditionAdapter.addData(condition);
    }

    /**
     * Binds each control to the rule's current values. Every switch has its checked state set
     * before its listener is registered, so that setting up the view does not write the rule back.
     */
    private void initViews(View v, Rule rule) {
        cancelNotificationLayout = v.findViewById(R.id.ll_cancel_notification);
        ringTypeLayout = v.findViewById(R.id.ll_ring_type);
        ringWhenSilentLayout = v.findViewById(R.id.ll_ring_when_silent);
        vibrateWhenSilentLayout = v.findViewById(R.id.ll_vibrate_when_silent);

        ringText = v.findViewById(R.id.item_action_ring);
        ringText.setText(stripExtension(rule.ringName));
        ringText.setOnClickListener(t -> showRingPicker(rule, t));

        vibrationText = v.findViewById(R.id.item_action_vibration);
        vibrationText.setText(rule.vibration == null ? "无" : rule.vibration.title);
        vibrationText.setOnClickListener(t -> showVibrationPicker(rule, t));

        keywordEdit = v.findViewById(R.id.item_action_keyword);
        keywordEdit.setText(rule.keyword);
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updated on every keystroke in memory only; onStop saves it.
                rule.keyword = s.toString();
            }
        });

        ringTypeText = v.findViewById(R.id.text_ring_type);
        ringTypeSwitch = v.findViewById(R.id.switch_ring_type);
        if (rule.ringType == AudioManager.STREAM_MUSIC) {
            ringTypeText.setText("提示音使用媒体音量");
            ringTypeSwitch.setChecked(true);
        } else {
            ringTypeText.setText("提示音使用铃声音量");
            ringTypeSwitch.setChecked(false);
        }
        ringTypeSwitch.setOnCheckedChangeListener(this::onRingTypeChanged);

        ringWhenSilentSwitch = v.findViewById(R.id.switch_ring_when_silent);
        ringWhenSilentSwitch.setChecked(rule.ringWhenSilent);
        ringWhenSilentSwitch.setOnCheckedChangeListener(this::onRingWhenSilentChanged);

        vibrateWhenSilentSwitch = v.findViewById(R.id.switch_vibrate_when_silent);
        vibrateWhenSilentSwitch.setChecked(rule.vibrateWhenSilent);
        vibrateWhenSilentSwitch.setOnCheckedChangeListener(this::onVibrateWhenSilentChanged);

        noticeOnChatSwitch = v.findViewById(R.id.switch_notice_on_chat_window);
        noticeOnChatSwitch.setChecked(rule.noticeOnChatWindow);
        noticeOnChatSwitch.setOnCheckedChangeListener(this::onNoticeOnChatChanged);

        cancelNotificationSwitch = v.findViewById(R.id.switch_cancel_notification);
        cancelNotificationSwitch.setChecked(rule.cancelNotification);
        cancelNotificationSwitch
                .setOnCheckedChangeListener(this::onCancelNotificationChanged);


        // These visibility checks repeat the ones in updateRingText and updateVibrationText so
        // that the first view matches the stored rule.
        if (rule.ringName.equals("")) {
            ringWhenSilentLayout.setVisibility(View.GONE);
            ringTypeLayout.setVisibility(View.GONE);
        } else {
            ringWhenSilentLayout.setVisibility(View.VISIBLE);
            ringTypeLayout.setVisibility(View.VISIBLE);
        }

        if (rule.vibration == null) vibrateWhenSilentLayout.setVisibility(View.GONE);
        else vibrateWhenSilentLayout.setVisibility(View.VISIBLE);

        if (rule.ringName.equals("") && rule.vibration == null) {
            cancelNotificationLayout.setVisibility(View.VISIBLE);
        } else {
            // The cancel-notification listener is already registered at this point, so a stored
            // true flag on a rule that has a ring or vibration is cleared and written back to the
            // database.
            cancelNotificationSwitch.setChecked(false);
            cancelNotificationLayout.setVisibility(View.GONE);
        }
    }

    private void showRingPicker(Rule rule, View v) {
        InputDialogFragment dialog = new InputDialogFragment();
        // The same TextView that was clicked is passed along, so updateRingText writes the new
        // name into it.
        dialog.setOnRingSelectedListener(ringName -> updateRingText(v, rule, ringName));
        openFragment(dialog);
    }

    private void showVibrationPicker(Rule rule, View v) {
        VibrationPickerDialog dialog = new VibrationPickerDialog();
        dialog.setOnVibrationSelectedListener(newVibration -> updateVibrationText(v, rule, newVibration));
        openFragment(dialog);
    }

    /**
     * The rule travels as a Parcelable under "ARG_RULE_ENTITY". onCreateView reads it back with the same
     * key.
     */
    public static RuleEditorFragment newInstance(Rule rule) {
        Bundle args = new Bundle();
        args.putParcelable("ARG_RULE_ENTITY", rule);
        // Only logs the title; it has no effect on the arguments.
        Logger.warning(rule.title);
        RuleEditorFragment fragment = new RuleEditorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle() {
        return "编辑规则";
    }

    @Override
    public void onResume() {
        Logger.info("");
        super.onResume();
        // Also reports the rule when this fragment comes back to the front. If onCreateView
        // returned early, rule is still null here and the listener receives null.
        if (listener != null) listener.onRuleChanged(rule);
    }

    @Override
    public void onStop() {
        Logger.info("");
        super.onStop();
        // The title field belongs to the activity's toolbar, so it is hidden again when leaving.
        // It is null if onCreateView returned early. Its text is the rule's title before the rule is saved.
        if (titleEditText != null) {
            rule.title = titleEditText.getText().toString();
            titleEditText.setVisibility(View.GONE);
        }
        // The rule and its conditions are written before MessageProcessor.loadRules so that the
        // reloaded rules include this edit.
        ruleDao.updateAll(rule);
        conditionDao.updateAll(rule.filters);
        MessageProcessor.loadRules();
        if (listener != null) listener.onRuleChanged(rule);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rule_editor, container, false);

        MainActivity activity;
        // Each early return leaves rule and both DAOs unset and gives back a view with no
        // bindings.
        if ((activity = (MainActivity) getActivity()) == null) return view;

        Bundle bundle;
        if ((bundle = getArguments()) == null) return view;

        if ((rule = bundle.getParcelable("ARG_RULE_ENTITY")) == null)
            return view;
        ruleDao = AppDatabase.getInstance().ruleDao();
        conditionDao = AppDatabase.getInstance().conditionDao();

        titleEditText = activity.findViewById(R.id.toolbar_edit_text);
        titleEditText.setText(rule.title);
        titleEditText.setVisibility(View.VISIBLE);

        initViews(view, rule);

        // The four condition types are listed, but a selection is only logged; it does not change
        // the rule.
        Spinner conditionSpinner = view.findViewById(R.id.spinner_condition);
        ArrayList<String> types = new ArrayList<>();
        types.add("复读内容");
        types.add("刚回复的群聊");
        types.add("默认群消息");
        types.add("默认好友消息");

        SpinnerAdapter adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_dropdown_item_1line, types);

        conditionSpinner.setAdapter(adapter);
        conditionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Logger.info("onItemSelected() called with: parent = [" + parent + "], view = [" + view + "], position = [" + position + "], id = [" + id + "]");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Logger.info("onNothingSelected() called with: parent = [" + parent + "]");
            }
        });

        addButton = view.findViewById(R.id.action_add);
        addButton.setOnClickListener(this::onAddCondition);

        // The adapter receives the DAO as well, so it can write to conditions itself.
        conditionAdapter = new ConditionEditorAdapter(rule.getFilters(), this, conditionDao);
        conditionRecycler = view.findViewById(R.id.recycler_view_condition);
        conditionRecycler.setAdapter(conditionAdapter);

        // actionLayout is assigned further down, but scroll callbacks only arrive after onCreateView
        // returns. Scrolling down makes it visible.
        conditionRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) actionLayout.setVisibility(View.VISIBLE);
            }
        });

        // Conditions can be reordered by dragging the view with id reorder in each row.
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(conditionAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(conditionRecycler);
        conditionAdapter.enableDragItem(helper, R.id.reorder, false);

        actionLayout = view.findViewById(R.id.ll_action);

        return view;
    }

    /**
     * Receives the edited rule after each resume and after it has been saved in onStop.
     */
    public interface RuleChangeListener {
        void onRuleChanged(Rule rule);
    }

    public void setOnRuleChangedListener(RuleChangeListener listener) {
        this.listener = listener;
    }
}
