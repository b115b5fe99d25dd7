/*
 * A nested scroll view that passes each scroll offset change, with new and old positions, to one
 * optional listener after the base class has handled it. Setting a listener replaces the previous
 * one, and null stops notifications.
 */
package com.telmera.ar.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class MyNestedScrollView extends NestedScrollView {
    private ScrollViewListener scrollListener = null;

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollListener != null) {
            scrollListener.onScroll(this, x, y, oldX, oldY);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        scrollListener = scrollViewListener;
    }

    public interface ScrollViewListener {
        void onScroll(MyNestedScrollView scrollView,
                      int x, int y, int oldX, int oldY);
    }
}
