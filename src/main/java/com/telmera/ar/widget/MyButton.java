/*
 * Toggles a button's selected state on each click and reports it to an optional listener; the
 * setSelected override keeps the field matching the view state.
 */
package com.telmera.ar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

public class MyButton extends AppCompatButton {

    SelectListener selectListener;
    boolean selected;

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        selected = false;
        setupClickListener(context);
    }

    /**
     * The listener hears the new value before the view updates.
     */
    private void toggleSelected(View view) {
        selected = !selected;
        if (selectListener != null) selectListener.onSelectChanged(selected);
        setSelected(selected);
    }

    /**
     * Outside calls sync the field but don't notify the listener.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        this.selected = selected;
    }

    private void setupClickListener(Context context) {
        setOnClickListener(v -> toggleSelected(v));
    }

    /**
     * A listener set here replaces the toggling one, so clicks stop toggling.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
    }

    public void setOnSelectListener(SelectListener listener) {
        selectListener = listener;
    }

    public interface SelectListener {
        void onSelectChanged(boolean selected);
    }
}
