/*
 * A card view that hands the key code of each key event it dispatches to an optional listener,
 * then continues normal dispatch, so the listener only observes and never consumes.
 */
package com.telmera.ar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.cardview.widget.CardView;

public class MyChatVoiceToolView extends CardView {
    private KeyDownListener keyDownListener;

    public MyChatVoiceToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyDownListener != null) {
            // This runs for presses and releases alike, so one key reaches the listener at least
            // twice.
            keyDownListener.onKeyDown(event.getKeyCode());
        }
        return super.dispatchKeyEvent(event);
    }

    public void setOnKeyDownListener(KeyDownListener listener) {
        this.keyDownListener = listener;
    }

    public interface KeyDownListener {
        void onKeyDown(int keyCode);
    }
}
