/*
 * Binds ChatMessage rows into folding cells coloured from a named palette, and remembers which
 * layout positions are unfolded so recycled cells do not carry a fold state to the wrong row.
 * convert resets each cell's toggle listener and forces the cell into the remembered state. For
 * unfolded rows it fills the expanded text from a DAO query for the row's title, run on the
 * binding thread. unfold opens a row from code, and setNewData forgets every position along with
 * the old data.
 */
package com.telmera.ar.chatMonitor.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmera.ar.R;
import com.telmera.ar.app.ArApp;
import com.telmera.ar.widget.MyFoldingCell;

import app.messages.MessageDao;
import chat.message.ChatMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * 每行一条消息；展开后显示该会话最近的消息
 */
public class MessageAdapter extends BaseQuickAdapter<ChatMessage, BaseViewHolder> {

    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private final MessageDao dao;
    // Layout positions of the unfolded rows; cleared with the data they refer to.
    private final HashSet<Integer> unfoldedPositions = new HashSet<>();

    int titleBgColor;
    int nameBgColor;
    int contentBgColor;

    public MessageAdapter(Context context, MessageDao dao, ArrayList<ChatMessage> data, String colorName) {
        super(R.layout.cell_message, data);
        this.dao = dao;
        // Colours are looked up by resource name, so colorName must complete names of existing
        // cell_bg_title_, cell_bg_name_ and cell_bg_content_ colours.
        titleBgColor = ArApp.getColorByName("cell_bg_title_" + colorName);
        nameBgColor = ArApp.getColorByName("cell_bg_name_" + colorName);
        contentBgColor = ArApp.getColorByName("cell_bg_content_" + colorName);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMessage item) {
        // A null item leaves the recycled views showing whatever they last held.
        if (item == null) return;
        helper.setText(R.id.cell_title_fold, item.getTitle());
        helper.setText(R.id.cell_name_fold, item.getName());
        helper.setText(R.id.cell_text_fold, item.getContent());
        helper.setText(R.id.cell_text_fold_time, dateTimeFormat.format(new Date(item.getTime())));
        helper.setText(R.id.cell_title_unfold, item.getTitle());

        helper.getView(R.id.cell_title_fold).setBackgroundColor(titleBgColor);
        helper.getView(R.id.cell_title_unfold).setBackgroundColor(titleBgColor);
        helper.getView(R.id.cell_name_fold).setBackgroundColor(nameBgColor);
        helper.getView(R.id.cell_text_fold).setBackgroundColor(contentBgColor);
        helper.getView(R.id.cell_text_fold_time).setBackgroundColor(contentBgColor);
        helper.getView(R.id.cell_text_unfold).setBackgroundColor(contentBgColor);

        // A recycled cell takes the state of the row it now shows.
        MyFoldingCell cell = helper.getView(R.id.folding_cell);
        // Detached first so that the forced toggle below cannot reach a listener that still refers
        // to the row this cell showed before.
        cell.setOnToggleListener(null);
        boolean unfolded = unfoldedPositions.contains(helper.getLayoutPosition());
        // Toggled only when the cell's state differs from the remembered one, so a single toggle
        // brings them level.
        if (cell.isUnfolded() != unfolded) cell.onFoldChanged(false);
        if (unfolded) bindRecentMessages(helper, item);
        // The lambda captures this holder and item; the position is read again through
        // getLayoutPosition when the toggle happens.
        cell.setOnToggleListener(isUnfolded -> recordUnfold(helper, item, isUnfolded));
    }

    /**
     * Records a user toggle; opening also fills the expanded text, while closing leaves it to be
     * replaced at the next unfold.
     */
    private void recordUnfold(BaseViewHolder helper, ChatMessage item, boolean isUnfolded) {
        if (isUnfolded) {
            unfoldedPositions.add(helper.getLayoutPosition());
            bindRecentMessages(helper, item);
        } else {
            unfoldedPositions.remove(helper.getLayoutPosition());
        }
    }

    private void bindRecentMessages(BaseViewHolder helper, ChatMessage item) {
        StringBuilder sb = new StringBuilder();
        // Asks the DAO for 10 recent messages of this title and joins them as "HH:mm name:
        // content" lines, newline-separated with none at the end.
        for (ChatMessage m : dao.getRecentMessages(item.getTitle(), 10)) {
            if (sb.length() > 0) sb.append('\n');
            sb.append(timeFormat.format(new Date(m.getTime()))).append(' ')
                    .append(m.getName()).append(": ").append(m.getContent());
        }
        helper.setText(R.id.cell_text_unfold, sb.toString());
    }

    /**
     * Unfolds the row at this position; convert restores it when the row is bound.
     */
    public void unfold(int position) {
        // Only records the position; notifyItemChanged makes convert run again, and it opens the
        // cell from the set.
        unfoldedPositions.add(position);
        notifyItemChanged(position);
    }

    public boolean hasUnfolded() {
        return !unfoldedPositions.isEmpty();
    }

    @Override
    public void setNewData(List<ChatMessage> data) {
        super.setNewData(data);
        // Cleared after the new data is in place because the stored positions referred to the old
        // list.
        unfoldedPositions.clear();
    }
}
