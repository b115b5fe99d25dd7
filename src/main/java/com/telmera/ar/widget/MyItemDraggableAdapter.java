package com.telmera.ar.widget;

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
}
