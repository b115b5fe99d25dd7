package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

/**
 * Draws gradient shadows for arcs and rectangles.
 */
public class FoldingShadowPainter {
    /**
     * Shared by every instance and overwritten on each call before use. Index 0 always stays
     * transparent.
     */
    @ColorInt
    private static final int[] radialColors = new int[4];
    /**
     * Only indices 1 and 2 are rewritten per call; 0.0 and 1.0 stay as the gradient's ends.
     */
    private static final float[] radialStops = {0.0f, 0.0f, 0.5f, 1.0f};
    @ColorInt
    private static final int[] linearColors = new int[3];
    private static final float[] linearStops = {0.0f, 0.5f, 1.0f};

    @ColorInt
    private int darkColor;
    @ColorInt
    private int mediumColor;
    @ColorInt
    private int lightColor;

    /**
     * Reused for every arc; rewound before it is rebuilt.
     */
    private final Path path = new Path();
    // Transparent paint drawn over the clipped arc path.
    private final Paint clipPaint = new Paint();
    private final Paint paint = new Paint();
    private final Paint radialPaint;
    private final Paint linearPaint;

    public FoldingShadowPainter() {
        this(Color.BLACK);
    }

    public FoldingShadowPainter(@ColorInt int shadowColor) {
        setShadowColor(shadowColor);
        clipPaint.setColor(Color.TRANSPARENT);
        radialPaint = new Paint(Paint.DITHER_FLAG);
        radialPaint.setStyle(Paint.Style.FILL);
        // Copies the dither flag and fill style, so it must come after the style is set.
        linearPaint = new Paint(radialPaint);
    }

    /**
     * Draws a radial shadow along an arc.
     * <p>
     * A negative sweep angle draws the shadow from the outside in; otherwise
     * the arc area is clipped out and the bounds are grown by the padding.
     *
     * @param canvas      Canvas to draw on
     * @param matrix      Matrix that transforms viewed space
     * @param shadowBounds Circle bounds
     * @param padding     Width of the shadow outside the circle
     * @param startAngle  Start angle in degrees
     * @param sweepAngle  Sweep angle in degrees, relative to the start angle
     */
    public void drawArcShadow(Canvas canvas, Matrix matrix, RectF shadowBounds, int padding, float startAngle, float sweepAngle) {
        // A negative sweep keeps the bounds as given and draws the whole slice. Otherwise the
        // slice is cut out and only the band outside the circle is drawn.
        final boolean viewingBack = sweepAngle < 0;

        // Creates the arc area.
        final Path path = this.path;
        if (viewingBack) {
            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = lightColor;
            radialColors[2] = mediumColor;
            radialColors[3] = darkColor;
        } else {
            path.rewind();
            path.moveTo(shadowBounds.centerX(), shadowBounds.centerY());
            path.arcTo(shadowBounds, startAngle, sweepAngle);
            path.close();

            // Grows the caller's rect in place by padding on every side, so the radius below
            // includes the shadow band.
            shadowBounds.inset(-padding, -padding);
            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = darkColor;
            radialColors[2] = mediumColor;
            radialColors[3] = lightColor;
        }

        // Radius is half the width, so the width is 2 * radius; the height is handled by the y
        // scale below.
        final float radius = (shadowBounds.width() / 2);
        if (radius <= 0) return;
        // Fraction of the radius where the band starts. Example, front side: width 100, padding 10
        // gives radius 60, offset 1 - 10/60 ≈ 0.833, stops [0, 0.833, 0.917, 1]. Back side: radius
        // 50 gives 0.8 and stops [0, 0.8, 0.9, 1].
        final float radiusOffset = 1.0f - padding / radius;
        radialStops[1] = radiusOffset;
        radialStops[2] = radiusOffset + ((1.0f - radiusOffset) / 2);
        final RadialGradient shader = new RadialGradient(shadowBounds.centerX(), shadowBounds.centerY(), radius, radialColors, radialStops, Shader.TileMode.CLAMP);
        radialPaint.setShader(shader);
        canvas.save();
        canvas.concat(matrix);
        // The gradient is circular; this stretches it vertically by height/width to follow an
        // oval. A zero width has already returned above.
        canvas.scale(1, shadowBounds.height() / shadowBounds.width());
        if (!viewingBack) {
            // Removes the original slice, so only the ring from the old radius to the grown one
            // shows: dark at the rim fading to light.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, clipPaint);
        }
        canvas.drawArc(shadowBounds, startAngle, sweepAngle, true, radialPaint);
        canvas.restore();
    }

    /**
     * Draws a linear shadow above the given rect, which is extended
     * upwards by the shadow height.
     *
     * @param canvas        Canvas to draw on
     * @param matrix        Matrix that transforms viewed space
     * @param shadowBounds  Bounds to cast shadow from
     * @param height        Height of the shadow
     */
    public void drawLinearShadow(Canvas canvas, Matrix matrix, RectF shadowBounds, int height) {
        // Shifts the rect up by height while keeping its bottom. Example: top 100, bottom 200,
        // height 20 gives top 80, bottom 200.
        shadowBounds.bottom += height;
        shadowBounds.offset(0, -height);

        linearColors[0] = lightColor;
        linearColors[1] = mediumColor;
        linearColors[2] = darkColor;

        // Vertical ramp: light at the top, dark at the bottom edge next to the shadowed rect.
        final Shader linearGradient = new LinearGradient(
                shadowBounds.left,
                shadowBounds.top,
                shadowBounds.left,
                shadowBounds.bottom,
                linearColors,
                linearStops,
                Shader.TileMode.CLAMP);
        linearPaint.setShader(linearGradient);
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(shadowBounds, linearPaint);
        canvas.restore();
    }

    /**
     * Sets the color from which to derive shadow colors.
     *
     * @param shadowColor Color to derive shadow colors from
     */
    public void setShadowColor(@ColorInt int shadowColor) {
        // Alphas 68, 20 and 0 out of 255. The hue comes from shadowColor and only alpha varies.
        darkColor = ColorUtils.setAlphaComponent(shadowColor, 68);
        mediumColor = ColorUtils.setAlphaComponent(shadowColor, 20);
        lightColor = ColorUtils.setAlphaComponent(shadowColor, 0);
        paint.setColor(darkColor);
    }

    /**
     * Gets the base paint of this shadow painter.
     *
     * @return Paint colored with the dark shadow color.
     */
    public Paint getPaint() {
        return paint;
    }
}
