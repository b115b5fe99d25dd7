/*
 * A switch whose checked state lives in default preferences under a key read from its layout
 * attributes. The constructor applies styling and a no-op listener, then loads the saved value and
 * writes it back. Each listener installed later is wrapped, so every change is saved too. The
 * guarded variant also turns the switch back off when membership, notification access or
 * accessibility is missing.
 */
package com.telmera.ar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.telmera.ar.R;
import com.telmera.ar.app.ArApp;
import com.telmera.ar.chatMonitor.ChatMonitorManager;

import app.util.PermissionHelper;
import app.util.PrefsStore;

import app.resources.StyleableIds;

public class MySwitchCompat extends SwitchCompat {

    String prefKey;
    boolean membersOnly;

    public MySwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        restoreState(attrs);
    }

    private void initView() {
        if (membersOnly && ArApp.currentUser.expired.getTime() < System.currentTimeMillis()) {
            setChecked(false);
        }
        setTextColor(ArApp.appContext.getResources().getColor(R.color.color_secondary_text));
        // This goes through the override below, so even with no outside listener every toggle is
        // saved under prefKey.
        setOnCheckedChangeListener(MySwitchCompat::onCheckedChangedNoop);
    }

    private static void onCheckedChangedNoop(CompoundButton buttonView, boolean isChecked) {
    }

    private void restoreState(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.MY_SWITCH_COMPAT);
        prefKey = typedArray.getString(R.styleable.MySwitchCompat_prefKey);
        // The saved value wins. Otherwise the layout's defaultChecked is used, or true if that
        // attribute is absent.
        boolean checked = PrefsStore.defaultPrefs().getBoolean(prefKey, typedArray.getBoolean(R.styleable.MySwitchCompat_defaultChecked, true));
        setChecked(checked);
        // Writing the value back stores the default on first run, even when setChecked caused no
        // change.
        PrefsStore.defaultPrefs().edit().putBoolean(prefKey, checked).apply();
        typedArray.recycle();
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        OnCheckedChangeListener internalListener = (buttonView, isChecked) -> {
            if (listener != null) {
                listener.onCheckedChanged(buttonView, isChecked);
            }
            // isChecked() is read after the outer listener runs, so a state that listener changes
            // is what gets stored.
            PrefsStore.defaultPrefs().edit().putBoolean(prefKey, isChecked()).apply();
        };
        super.setOnCheckedChangeListener(internalListener);
    }

    public MySwitchCompat setPermissionGuardedListener(OnCheckedChangeListener listener, boolean requiresMembership, boolean requiresNotificationListener, boolean requiresAccessibility) {
        // The checks run in order and only the first missing requirement shows a toast. Calling
        // setChecked(false) re-enters this same listener with false before the current call
        // finishes.
        OnCheckedChangeListener internalListener = (buttonView, isChecked) -> {
            if (isChecked && requiresMembership && !ArApp.isLicenseValid()) {
                Toast.makeText(ArApp.appContext, "会员才能用哦", Toast.LENGTH_SHORT).show();
                buttonView.setChecked(false);
            } else if (isChecked && requiresNotificationListener && !new PermissionHelper(getContext()).isNotificationListenerEnabled()) {
                Toast.makeText(ArApp.appContext, "需要给予通知使用权", Toast.LENGTH_SHORT).show();
                buttonView.setChecked(false);
            } else if (isChecked && requiresAccessibility && !ChatMonitorManager.accessibilityEnabled) {
                Toast.makeText(ArApp.appContext, "需要给予辅助功能权限", Toast.LENGTH_SHORT).show();
                buttonView.setChecked(false);
            }
            if (listener != null) {
                listener.onCheckedChanged(buttonView, buttonView.isChecked());
            }
            PrefsStore.defaultPrefs().edit().putBoolean(prefKey, isChecked()).apply();
        };
        super.setOnCheckedChangeListener(internalListener);
        membersOnly = requiresMembership;
        if (requiresMembership) {
            // A stored "on" is turned off at once when the license is not valid, and this change
            // goes through the new listener, which saves it.
            setChecked(isChecked() && ArApp.isLicenseValid());
        }
        return this;
    }
}
