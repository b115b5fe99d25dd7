/*
 * Edits a list of Condition objects in place. Each row binds three spinners to the condition's
 * software, scope and function enums by ordinal, a text field to its keyword, and a delete button
 * that removes the condition from the DAO and the list at once. A drag end renumbers every
 * condition's order field to its list index. All other edits touch only the objects in memory, so
 * the owner of the list must save them.
 */
package com.telmera.ar.notice.rule;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.telmera.ar.R;
import com.telmera.ar.widget.MyItemDraggableAdapter;
import com.telmera.ar.widget.ToolbarFragment;

import app.data.Condition;
import app.data.ConditionDao;

import java.util.ArrayList;

/**
 * One row per condition: software, scope and function pickers, the keyword and delete. Edits
 * change the Condition objects; RuleEditorFragment saves them. Dragging renumbers `order`.
 */
public class ConditionEditorAdapter extends MyItemDraggableAdapter<Condition, BaseViewHolder> {
    ToolbarFragment fragment;
    ConditionDao dao;

    public ConditionEditorAdapter(ArrayList<Condition> conditions, ToolbarFragment fragment, ConditionDao dao) {
        super(R.layout.item_condition_editor, conditions);
        this.fragment = fragment;
        this.dao = dao;
        // Start and move are ignored; order is rewritten once, after the drag settles.
        setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // Moving the third item to the top turns [A, B, C] into [C, A, B], with orders 0,
                // 1 and 2.
                for (int i = 0; i < getData().size(); i++) {
                    getData().get(i).order = i;
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, Condition item) {
        // Spinner positions map straight to enum ordinals, so each label array must list its
        // constants in declaration order.
        bindSpinner(helper.getView(R.id.spinner_software), Condition.Software.getLabels(),
                item.software.ordinal(), i -> item.software = Condition.Software.values()[i]);
        bindSpinner(helper.getView(R.id.spinner_scope), Condition.Scope.getLabels(),
                item.scope.ordinal(), i -> item.scope = Condition.Scope.values()[i]);
        bindSpinner(helper.getView(R.id.spinner_function), Condition.Function.getLabels(),
                item.function.ordinal(), i -> item.function = Condition.Function.values()[i]);

        bindEditText(helper.getView(R.id.keyword), item.keyword, text -> item.keyword = text);

        // The index is looked up at click time because the row may have moved since binding, for
        // example after a drag.
        helper.getView(R.id.delete).setOnClickListener(v -> {
            dao.delete(item);
            remove(getData().indexOf(item));
        });
    }

    /**
     * Each bind installs a fresh adapter and listener, so a recycled Spinner drops the previous
     * row's callback; an initial callback for the preset selection only writes back the value
     * already held.
     */
    private void bindSpinner(Spinner spinner, String[] labels, int selection, Selection onSelected) {
        spinner.setAdapter(new ArrayAdapter<>(fragment.getContext(),
                android.R.layout.simple_spinner_dropdown_item, labels));
        spinner.setSelection(selection);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onSelected.select(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Receives a spinner position; each caller converts it to its own enum constant.
     */
    private interface Selection {
        void select(int position);
    }
}
