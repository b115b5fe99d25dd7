package com.telmera.ar.chatMonitor.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.telmera.ar.R;
import com.telmera.ar.app.ArApp;

import util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import db.NotificationStore;

import model.Notification;

/**
 * Lists the notifications of one group. Row colors are looked up once, when the adapter is built,
 * from the colorName suffix.
 */
public class MultiNotificationAdapter extends BaseQuickAdapter<Notification, BaseViewHolder> {

    /**
     * The newline puts the date and the time on two lines in the time cell.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd\nHH:mm:ss", Locale.getDefault());

    private final NotificationStore repository;
    private final Context context;

    private final int iconColor;
    private final int nameBgColor;
    private final int contentBgColor;

    public MultiNotificationAdapter(Context context, NotificationStore repository, ArrayList<Notification> data, String colorName) {
        super(R.layout.item_notification, data);
        this.context = context;
        this.repository = repository;
        // colorName is used as given. NotificationAdapter passes in the name it has already
        // checked.
        iconColor = ArApp.getColorByName("cell_bg_title_" + colorName);
        nameBgColor = ArApp.getColorByName("cell_bg_name_" + colorName);
        contentBgColor = ArApp.getColorByName("cell_bg_content_" + colorName);
    }

    @Override
    protected void convert(BaseViewHolder helper, Notification item) {
        Logger.debug(item.getText() + " id: " + item.getId() + " position: " + helper.getAdapterPosition() + " " + dateFormat.format(item.getTime()));

        helper.setText(R.id.cell_notification_title_item, item.getTitle());
        helper.setText(R.id.cell_notification_text_item, item.getText());
        helper.setText(R.id.cell_notification_time, dateFormat.format(item.getTime()));

        // Rows alternate between the content and name colors by adapter position. After a removal
        // or a prepend, rows keep their old color until they are bound again.
        if (helper.getAdapterPosition() % 2 == 0) {
            helper.setBackgroundColor(R.id.item_notification, contentBgColor);
        } else {
            helper.setBackgroundColor(R.id.item_notification, nameBgColor);
        }
        helper.setBackgroundColor(R.id.swipe_button, nameBgColor);

        ((SwipeLayout) helper.getView(R.id.swipe_button_layout)).close();

        ((ImageView) helper.getView(R.id.delete)).setColorFilter(iconColor);
        ((ImageView) helper.getView(R.id.copy)).setColorFilter(iconColor);
        // These listeners are set on every bind, so a recycled view acts on the item it shows now.
        helper.getView(R.id.delete).setOnClickListener(v -> deleteItem(item, helper, v));
        helper.getView(R.id.copy).setOnClickListener(v -> copyToClipboard(item, v));
    }

    /**
     * The store row is deleted first. A position of NO_POSITION means the holder is no longer bound, so
     * only the store delete happens. The position is read at click time because prepends shift it.
     */
    private void deleteItem(Notification notification, BaseViewHolder helper, View v) {
        repository.deleteById(notification.getId());
        if (helper.getAdapterPosition() != RecyclerView.NO_POSITION) remove(helper.getAdapterPosition());
    }

    private void copyToClipboard(Notification notification, View v) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // If there is no clipboard service, nothing is copied and no toast is shown.
        if (clipboard == null) return;

        ClipData clip = ClipData.newPlainText("Anti-recall", notification.getTitle() + ": " + notification.getText());
        clipboard.setPrimaryClip(clip);
        // The toast uses the application context.
        Toast.makeText(ArApp.appContext, "已放入剪切板", Toast.LENGTH_SHORT).show();
    }
}
