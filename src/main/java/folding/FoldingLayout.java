/*
 * Shows one of its first two children at a time: the first while unfolded, the second while
 * folded. The state starts folded, is first applied once inflation has added the children, and
 * flips on each onFoldChanged call.
 */
package folding;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 两面的折叠框：第一个子视图是展开后的内容，第二个是折叠时的标题
 */
public class FoldingLayout extends FrameLayout {
    private boolean unfolded = false;

    public FoldingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showFace();
    }

    public boolean isUnfolded() {
        return unfolded;
    }

    /**
     * 切换折叠与展开
     */
    public void onFoldChanged(boolean animated) {
        unfolded = !unfolded;
        showFace();
    }

    private void showFace() {
        // With fewer than two children nothing is hidden or shown, though the unfolded flag still
        // flips.
        if (getChildCount() < 2) return;
        getChildAt(0).setVisibility(unfolded ? VISIBLE : GONE);
        getChildAt(1).setVisibility(unfolded ? GONE : VISIBLE);
    }
}
