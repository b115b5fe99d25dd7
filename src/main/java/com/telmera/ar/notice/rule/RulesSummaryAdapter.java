package com.telmera.ar.notice.rule;

import androidx.appcompat.widget.SwitchCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.telmera.ar.R;
import com.telmera.ar.app.AppDatabase;
import com.telmera.ar.widget.MyItemDraggableAdapter;
import com.telmera.ar.widget.ToolbarFragment;

import app.data.Rule;
import app.data.RuleDao;
import app.monitor.MessageProcessor;

import java.util.ArrayList;

/**
 * Lists the rules: a drag handle, the title and an on/off switch per row. A tap opens the rule's
 * editor; delete removes the rule.
 */
public class RulesSummaryAdapter extends MyItemDraggableAdapter<Rule, BaseViewHolder> {
    ToolbarFragment fragment;
    RuleDao dao;

    public RulesSummaryAdapter(ArrayList<Rule> rules, ToolbarFragment fragment) {
        super(R.layout.item_rule_summary, rules);
        this.fragment = fragment;
        dao = AppDatabase.getInstance().ruleDao();
    }

    @Override
    protected void convert(BaseViewHolder helper, Rule item) {
        helper.setText(R.id.title, item.title);

        SwitchCompat enabled = helper.getView(R.id.switch_enabled);
        enabled.setOnCheckedChangeListener(null);
        enabled.setChecked(item.enabled);
        enabled.setOnCheckedChangeListener((b, isChecked) -> {
            item.enabled = isChecked;
            dao.updateAll(item);
            MessageProcessor.loadRules();
        });

        helper.itemView.setOnClickListener(v -> openEditor(item));
        helper.getView(R.id.delete).setOnClickListener(v -> {
            dao.delete(item);
            remove(getData().indexOf(item));
            MessageProcessor.loadRules();
        });
    }

    private void openEditor(Rule item) {
        RuleEditorFragment editor = RuleEditorFragment.newInstance(item);
        editor.setOnRuleChangedListener(this::onRuleChanged);
        fragment.openFragment(editor);
    }

    /**
     * The editor may hold a copy of the rule; the row takes it in place of its own.
     */
    private void onRuleChanged(Rule rule) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).id == rule.id) getData().set(i, rule);
        }
        notifyDataSetChanged();
    }
}
