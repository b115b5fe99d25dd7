/*
 * A folding layout that reacts to a quick tap by calling onFoldChanged and reports the resulting
 * fold state to a listener. A press claims the gesture from the parent. While folded, a move
 * carrying more than one batched sample hands the gesture back, so the parent can scroll. The
 * touch listener returns the unfolded state, so an unfolded cell keeps consuming the gesture.
 */
package com.telmera.ar.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import folding.FoldingLayout;

public class MyFoldingCell extends FoldingLayout {
    public ToggleListener toggleListener;

    public MyFoldingCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchListener();
    }

    private long lastDownTime = 0;

    private boolean handleTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastDownTime = System.currentTimeMillis();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:
                // A release within 200 ms of the press counts as a tap: at 150 ms onFoldChanged
                // runs, at 250 ms nothing happens.
                if (System.currentTimeMillis() - lastDownTime < 200) {
                    onFoldChanged(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isUnfolded())
                    if (event.getHistorySize() > 1) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                break;
        }
        return isUnfolded();
    }

    @Override
    public void onFoldChanged(boolean animated) {
        // The listener reads isUnfolded() after super has run, so it sees the state super left.
        super.onFoldChanged(animated);
        if (toggleListener != null) {
            toggleListener.onToggle(isUnfolded());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The claim is repeated at dispatch time, so the parent is held off even when a child view
        // handles the press.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTouchListener() {
        setOnTouchListener(this::handleTouch);
    }

    public void setOnToggleListener(ToggleListener listener) {
        this.toggleListener = listener;
    }

    public interface ToggleListener {
        void onToggle(boolean unfolded);
    }
}
