package com.telmera.ar.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Abstract pass-through; subclasses supply item binding and the base adapter handles dragging.
 */
public abstract class MyItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseItemDraggableAdapter<T, K> {
    public MyItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    protected interface TextEdit {
        void edited(String text);
    }

    /**
     * Shows the text in a row's field and hands each edit to onEdit. The field keeps one watcher,
     * in its tag: a recycled row drops the watcher of the item it showed before.
     */
    protected static void bindEditText(EditText field, String text, TextEdit onEdit) {
        if (field.getTag() != null) field.removeTextChangedListener((TextWatcher) field.getTag());
        field.setText(text);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onEdit.edited(s.toString());
            }
        };
        field.addTextChangedListener(watcher);
        field.setTag(watcher);
    }
}
