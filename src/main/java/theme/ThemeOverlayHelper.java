package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * Resolves theme-overlay resources from View XML attributes.
 *
 * <p>The theme overlay is read from {@code android:theme}; if that is not set,
 * a second theme attribute is used instead.</p>
 */
public class ThemeOverlayHelper {

    /**
     * Positions matter: resolveThemeOverlayId reads android:theme at index 0 and the fallback
     * attribute at index 1.
     */
    private static final int[] themeAttrs = {
            android.R.attr.theme, d3.b_2.O
    };

    private static final int[] styleAttrs = {
            d3.b_2.x
    };

    private static int resolveThemeOverlayId(Context context, AttributeSet attrs) {
        final TypedArray buffer = context.obtainStyledAttributes(attrs, themeAttrs);
        final int androidTheme = buffer.getResourceId(0, 0);
        final int appTheme = buffer.getResourceId(1, 0);
        buffer.recycle();
        // android:theme wins when both are set. The result is 0 when neither is set.
        return androidTheme == 0 ? appTheme : androidTheme;
    }

    private static int resolveStyleAttrId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Unlike the overlay lookup, this one passes defStyleAttr and defStyleRes, so the style
        // can come from the view's default style as well as from the XML.
        final TypedArray buffer = context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
        final int appTheme = buffer.getResourceId(0, 0);
        buffer.recycle();
        return appTheme;
    }

    /**
     * Wraps a Context with a styleAttr style and a local theme overlay (if specified)
     *
     * @param context      original Context
     * @param attrs        AttributeSet to retrieve theme overlays from
     * @param defStyleAttr default style attribute
     * @param defStyleRes  default style resource
     * @return newly wrapped Context or original Context
     */
    public static Context wrapWithStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final int styleId = resolveStyleAttrId(context, attrs, defStyleAttr, defStyleRes);
        // This avoids stacking the same style again when the context already wraps it.
        final boolean alreadyWrapped = context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) context).getThemeResId() == styleId;
        // With no style resolved, the overlay is not applied either and the caller gets the
        // original context back.
        if (styleId != 0 && !alreadyWrapped) {
            final ContextThemeWrapper wrapper = new ContextThemeWrapper(context, styleId);
            final int themeOverlayId = resolveThemeOverlayId(context, attrs);
            if (themeOverlayId != 0) {
                // force=true lets the overlay's values replace those already set by the style.
                wrapper.getTheme().applyStyle(themeOverlayId, true);
            }
            return wrapper;
        }
        return context;
    }
}
