/*
 * Shows the stored vibration patterns as a draggable list, each row holding an editable title, a
 * bar drawing of the pattern and swipe-out buttons for delete, edit and play. Edit opens a
 * VibrationEditorFragment whose listener calls savePattern, which redraws the row's bars, stores
 * the new array on the item and updates it through the DAO. Delete removes the database row and
 * then the list entry.
 */
package com.telmera.ar.notice.vibration;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.telmera.ar.R;
import com.telmera.ar.app.AppDatabase;
import com.telmera.ar.app.ArApp;
import com.telmera.ar.widget.MyItemDraggableAdapter;
import com.telmera.ar.widget.ToolbarFragment;

import app.data.Vibration;
import app.data.VibrationDao;

import java.util.ArrayList;

public class VibrationSummaryAdapter extends MyItemDraggableAdapter<Vibration, BaseViewHolder> {
    ToolbarFragment fragment;
    VibrationDao dao;
    /**
     * When true the title field spans the row; otherwise it wraps its text.
     */
    boolean fullWidth;

    public VibrationSummaryAdapter(ArrayList<Vibration> vibrationArrayList, ToolbarFragment fragment, boolean fullWidth) {
        super(R.layout.item_vibration_summary, vibrationArrayList);
        this.fragment = fragment;
        dao = AppDatabase.getInstance().vibrationDao();
        this.fullWidth = fullWidth;
    }

    /**
     * Forwards a tap on the swipe layout to the row, so its click handling still runs.
     */
    private static void onSwipeClick(BaseViewHolder helper, View v) {
        helper.itemView.performClick();
    }

    @Override
    protected void convert(BaseViewHolder helper, Vibration item) {
        LinearLayout container = helper.getView(R.id.vibration_container);
        EditText title = helper.getView(R.id.title);
        // Edits to the title are written into item.title through the callback.
        bindEditText(title, item.title.length() == 0 ? "无" : item.title, text -> item.title = text);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title.getLayoutParams();
        if (fullWidth) layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        else layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        title.setLayoutParams(layoutParams);

        SwipeLayout swipeLayout = helper.getView(R.id.swipe_button_layout);
        swipeLayout.setOnClickListener(v -> onSwipeClick(helper, v));
        // Closed on every bind, so a reused holder does not show the buttons of a row that was
        // swiped open earlier.
        swipeLayout.close();

        helper.getView(R.id.delete).setOnClickListener(v -> onDeleteClick(item, helper, v));
        helper.getView(R.id.btn_vibration_edit).setOnClickListener(v -> onEditClick(item, container, v));
        helper.getView(R.id.btn_vibration_play).setOnClickListener(v -> onPlayClick(item, v));

        drawPattern(item.vibeList, container);
    }

    /**
     * Draws one bar per entry, list[i] / 5 dp wide and 5 dp tall, so 200 gives a 40 dp bar; odd
     * indices use the primary colour, matching the editor's fields. Old bars are cleared first
     * because holders are reused.
     */
    private void drawPattern(long[] list, LinearLayout container) {
        container.removeAllViews();
        for (int i = 0; i < list.length; i++) {
            View pattern = new View(fragment.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ArApp.dpToPx(list[i] / 5.f),
                    ArApp.dpToPx(5.f));
            if (i % 2 == 1) {
                pattern.setBackgroundColor(fragment.getResources().getColor(R.color.colorPrimary));
            } else {
                pattern.setBackgroundColor(fragment.getResources().getColor(android.R.color.white));
            }
            container.addView(pattern, lp);
        }
    }

    /**
     * A failed delete is only printed, and the row is removed from the list regardless. The
     * position is read at click time so that it takes earlier removals and drags into account.
     */
    private void onDeleteClick(Vibration item, BaseViewHolder helper, View v) {
        try {
            dao.delete(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        remove(helper.getAdapterPosition());
    }

    private void savePattern(LinearLayout container, Vibration item, long[] vibeList) {
        drawPattern(vibeList, container);
        item.vibeList = vibeList;
        dao.update(item);
    }

    private void onEditClick(Vibration item, LinearLayout container, View v) {
        VibrationEditorFragment editor = VibrationEditorFragment.newInstance(item.vibeList);
        editor.setOnVibrationChangedListener(vibeList -> savePattern(container, item, vibeList));
        fragment.openFragment(editor);
    }

    /**
     * Plays the stored pattern without opening the editor.
     */
    private void onPlayClick(Vibration item, View v) {
        // Skipped when getContext() returns null.
        Context context = fragment.getContext();
        if (context != null) {
            Vibration.vibrate(context, item.vibeList);
        }
    }
}
