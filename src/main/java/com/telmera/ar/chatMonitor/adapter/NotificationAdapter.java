package com.telmera.ar.chatMonitor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.telmera.ar.R;
import com.telmera.ar.app.ArApp;
import com.telmera.ar.widget.MyFoldingCell;

import util.Logger;
import util.Preferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import db.NotificationStore;

import model.Notification;

/**
 * Each item is one group of notifications. The group's first element supplies the app name, icon
 * and package. It also anchors loading of older entries.
 */
public class NotificationAdapter extends BaseQuickAdapter<ArrayList<Notification>, BaseViewHolder> {

    private final Calendar calendar = Calendar.getInstance();
    private final Calendar tempCalendar = Calendar.getInstance();

    private final SimpleDateFormat dayFormat = new SimpleDateFormat("MM - dd", Locale.getDefault());
    private final SimpleDateFormat foldDateFormat = new SimpleDateFormat("MM-dd\nHH:mm", Locale.getDefault());
    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    private final NotificationStore repository;
    private final Context context;
    private final HashMap<Long, Boolean> unfoldStates = new HashMap<>();

    private final String colorName;
    int iconBgColor;
    int titleBgColor;
    int nameBgColor;
    int contentBgColor;
    private final long fetchOffset = 0L;

    public NotificationAdapter(Context context, NotificationStore repository, ArrayList<ArrayList<Notification>> data, String colorName) {
        super(R.layout.cell_notification, data);

        this.context = context;
        this.repository = repository;

        // Any name other than red, green or yellow falls back to blue, so the color lookups below
        // always use one of four suffixes. colorName must not be null.
        if (!colorName.equals("red") && !colorName.equals("green") && !colorName.equals("yellow"))
            colorName = "blue";
        this.colorName = colorName;
        iconBgColor = ArApp.getColorByName("cell_bg_name_" + colorName);
        titleBgColor = ArApp.getColorByName("cell_bg_title_" + colorName);
        nameBgColor = ArApp.getColorByName("cell_bg_name_" + colorName);
        contentBgColor = ArApp.getColorByName("cell_bg_content_" + colorName);
    }

    /**
     * Switches the title between the bare app name and an expanded form with package and category.
     * Text longer than the app name means it is expanded. A package longer than 20 chars or an app
     * name longer than 12 puts each part on its own line. The stored flag keeps the hint icon
     * hidden in later binds. Returning true consumes the long click.
     */
    private static boolean onTitleLongClick(Notification notification, BaseViewHolder helper, View v) {

        if (((TextView) v.findViewById(R.id.cell_title_unfold)).getText().length() > notification.getAppName().length()) {
            helper.setText(R.id.cell_title_unfold, notification.getAppName());
        } else {
            if (notification.packageName.length() > 20 || notification.getAppName().length() > 12) {
                helper.setText(R.id.cell_title_unfold, notification.getAppName() + "\n" + notification.getPackageName() + "\n通知类别: " + notification.getCategory());
            } else {
                helper.setText(R.id.cell_title_unfold, notification.getAppName() + " " + notification.getPackageName() + "\n通知类别: " + notification.getCategory());
            }
        }
        helper.getView(R.id.ic_long_click).setVisibility(View.GONE);
        Preferences.putBoolean(R.string.bool_fold_cell_has_long_click, true);
        return true;
    }

    private static void openAppSettings(Notification notification, View v) {
        Intent intent = new Intent();
        // NEW_TASK is required because the activity is started from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", notification.packageName, null));
        ArApp.appContext.startActivity(intent);
    }

    private void deleteNotification(Notification notification, BaseViewHolder helper, View v) {
        // Deletes every stored notification with this title and category, then drops the group row
        // if its holder is still bound.
        repository.deleteByTitleAndCategory(notification.getTitle(), notification.getCategory());
        unfoldStates.remove(notification.getId());
        if (helper.getAdapterPosition() >= 0) remove(helper.getAdapterPosition());
    }

    /**
     * Title and text must not be null. With only filterboth set, a row is rejected only when both
     * are empty. For example, title "" with text "hi" passes filterboth but fails filtertitle.
     */
    private static boolean matchesFilter(boolean filtertitle, boolean filtertext, boolean filterboth, Notification notification) {
        if (filtertitle) {
            String title = notification.getTitle();
            if (title.isEmpty()) return false;
        }
        if (filtertext) {
            String text = notification.getText();
            if (text.isEmpty()) return false;
        }
        if (filterboth) {
            String title = notification.getTitle();
            String text = notification.getText();
            return !title.isEmpty() || !text.isEmpty();
        }
        return true;
    }

    /**
     * n[0] is the oldest loaded entry. This fetches up to 10 earlier ones with the same package
     * and category. Filtering happens after the query, so a page can hold fewer than 10. An empty
     * page turns up-fetch off for this list.
     */
    private void fetchUpdates(Notification[] n, boolean filtertitle, boolean filtertext, boolean filterboth, MultiNotificationAdapter upfetchAdapter) {
        Logger.info("UpFetch");
        long end = n[0].getId();
        // An id of 0 means there is no lower bound, so the query starts from the top.
        if (end == 0) end = Long.MAX_VALUE;
        List<Notification> notificationList = Arrays.stream(repository.queryBefore(n[0].getPackageName(), n[0].getCategory(), end, 10))
                .filter(o -> matchesFilter(filtertitle, filtertext, filterboth, o))
                .collect(Collectors.toList());

        if (notificationList.size() == 0) {
            upfetchAdapter.setUpFetchEnable(false);
        } else {
            // 超过两条且为奇数条时去掉最早的一条, 下次拉取时再取回
            if (notificationList.size() > 2 && notificationList.size() % 2 == 1)
                notificationList = notificationList.subList(1, notificationList.size());
            // The next fetch starts before this entry, which is also the one inserted at position
            // 0.
            n[0] = notificationList.get(0);
            upfetchAdapter.addData(0, notificationList);
            upfetchAdapter.setUpFetching(false);
        }
    }

    private void bindChildList(BaseViewHolder helper, ArrayList<Notification> item) {
        RecyclerView recyclerView = helper.getView(R.id.cell_recycler_view);
        MultiNotificationAdapter notificationAdapter = new MultiNotificationAdapter(context, repository, item, colorName);
        // This is a one-element array because the lambdas need a mutable anchor they can capture.
        final Notification[] n = {item.get(0)};
        // Filter preferences are read at bind time, so a change takes effect on the next bind.
        boolean filtertitle = Preferences.getBoolean(R.string.bool_notification_filter_not_show_no_title, false);
        boolean filtertext = Preferences.getBoolean(R.string.bool_notification_filter_not_show_no_text, false);
        boolean filterboth = Preferences.getBoolean(R.string.bool_notification_filter_not_show_both_no, false);

        notificationAdapter.setUpFetchEnable(true);
        notificationAdapter.setUpFetchListener(() -> postFetch(recyclerView, n, filtertitle, filtertext, filterboth, notificationAdapter));
        // The inner list must not take nested scroll from the outer list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(notificationAdapter);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArrayList<Notification> item) {
        // A non-null group must hold at least one element.
        if (item == null) return;
        Notification n = item.get(0);

        helper.setText(R.id.cell_title_fold, n.getAppName());
        // Type 1 shows the last element's time and title. Types 2 to 5 show counts. Any other
        // value leaves the fold text from the previous binding.
        switch (Preferences.getInt(R.string.int_notification_filter_type, 2)) {
            case 1: {
                Date date = new Date(item.get(item.size() - 1).getTime());
                helper.setText(R.id.cell_text_fold_time, timeFormat.format(date));
                helper.setText(R.id.cell_text_fold, item.get(item.size() - 1).getTitle());
                break;
            }
            case 2: {
                helper.setText(R.id.cell_text_fold, "1 天内 " + item.size() + " 条通知");
                break;
            }
            case 3: {
                helper.setText(R.id.cell_text_fold, "3 天内 " + item.size() + " 条通知");
                break;
            }
            case 4: {
                helper.setText(R.id.cell_text_fold, "7 天内 " + item.size() + " 条通知");
                break;
            }
            case 5: {
                helper.setText(R.id.cell_text_fold, item.size() + " 条通知");
                break;
            }
        }
        helper.setImageDrawable(R.id.cell_icon_fold, n.getIcon());

        helper.setBackgroundColor(R.id.cell_icon_fold, iconBgColor);

        helper.setText(R.id.cell_title_unfold, n.getAppName());

        helper.setBackgroundColor(R.id.cell_title_fold_bg, titleBgColor);
        helper.setBackgroundColor(R.id.cell_title_unfold_bg, titleBgColor);

        helper.setBackgroundColor(R.id.cell_text_fold, contentBgColor);
        helper.setBackgroundColor(R.id.cell_text_fold_time, contentBgColor);
        helper.setBackgroundColor(R.id.swipe_button, nameBgColor);

        if (Preferences.getBoolean(R.string.bool_fold_cell_has_long_click, false)) {
            helper.getView(R.id.ic_long_click).setVisibility(View.GONE);
        }
        helper.getView(R.id.cell_title_unfold_bg).setOnLongClickListener(v -> onTitleLongClick(n, helper, v));
        helper.getView(R.id.cell_icon_fold).setOnClickListener(v -> openAppSettings(n, v));

        MyFoldingCell cell = helper.getView(R.id.folding_cell);
        cell.setClickable(false);

        cell.setTitleToggle(true);
        cell.setOnToggleListener(isUnfolded -> recordUnfold(n, isUnfolded));

        helper.getView(R.id.cell_title_fold_bg).setOnClickListener(v -> toggleFromFold(cell, v));
        helper.getView(R.id.cell_title_unfold_bg).setOnClickListener(v -> toggleFromUnfold(cell, v));

        SwipeLayout swipeButton = helper.getView(R.id.swipe_button_layout);

        swipeButton.close();
        ImageView delete = helper.getView(R.id.delete);
        delete.setColorFilter(titleBgColor);
        delete.setOnClickListener(v -> deleteNotification(n, helper, v));
        bindChildList(helper, item);
    }

    public boolean hasUnfoldedItem() {
        for (Map.Entry<Long, Boolean> entry : unfoldStates.entrySet())
            if (entry.getValue()) return true;
        return false;
    }

    /**
     * Unfold states are keyed by notification id, so they are cleared together with the data they
     * refer to.
     */
    @Override public void setNewData(List<ArrayList<Notification>> data) {
        super.setNewData(data);
        unfoldStates.clear();
    }

    private void recordUnfold(Notification n, boolean isUnfolded) {
        unfoldStates.put(n.getId(), isUnfolded);
    }

    private static void toggleFromFold(MyFoldingCell cell, View v) {
        cell.toggle(false);
    }

    private static void toggleFromUnfold(MyFoldingCell cell, View v) {
        cell.toggle(false);
    }

    private void postFetch(RecyclerView recyclerView, Notification[] n, boolean filtertitle, boolean filtertext, boolean filterboth, MultiNotificationAdapter notificationAdapter) {
        // The fetch is posted to run later on the view's queue, outside the up-fetch callback.
        recyclerView.post(() -> fetchUpdates(n, filtertitle, filtertext, filterboth, notificationAdapter));
    }
}
