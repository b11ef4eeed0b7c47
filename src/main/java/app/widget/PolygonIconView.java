/*
 * Draws an icon entirely from straight-line paths: a closed outline mirrored about the horizontal
 * centre, and a left panel plus its mirror image on the right. Both are stroked and filled in
 * colours that PaintHelper.applyColor sets from text, using the "#" and "#4D" prefixes. Every
 * coordinate is a multiple of one unit taken from the current height, so the shape is rebuilt to
 * size on every draw, reusing one Paint and one Path.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import drawing.PaintHelper;
import app.font.FontTarget;

public class PolygonIconView extends RelativeLayout implements FontTarget {
    public final Paint paint;
    public final Path  path;
    public String text;
    /**
     * Recomputed in every onDraw; height holds the drawing unit, not the view height.
     */
    public int centerX, width, height;
    public boolean           attached = false;

    public PolygonIconView(Context context, String text) {
        super(context);
        this.text = text;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
    }

    @Override
    public void setText(String text) {
        this.text = text;
        // While unattached only the field changes, and the next draw uses the new value.
        if (attached) {
            invalidate();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        width = getWidth();
        // Drawing unit: one twenty-second of the view's height.
        height = getHeight() / 22;
        centerX = width / 2;

        // A one-unit stroke on vertices at y = 1 and y = 21 units spans 0.5 to 21.5 units, inside
        // the 22-unit height. At 400 x 220 px the unit is 10 and centerX is 200, so the bottom
        // edge at y = 210 steps up to y = 180 between x = 130 and 270. Under 22 px tall the unit
        // is 0 and all vertices sit on y = 0.
        paint.setStrokeWidth(height);
        paint.setStyle(Paint.Style.STROKE);
        PaintHelper.applyColor(new StringBuilder("#"), text, paint);

        path.reset();
        path.moveTo(height * 6, height);
        path.lineTo(height * 2, height * 9);
        path.lineTo(height * 10, height * 21);
        path.lineTo(centerX - height * 10, height * 21);
        path.lineTo(centerX - height * 7, height * 18);
        path.lineTo(centerX + height * 7, height * 18);
        path.lineTo(centerX + height * 10, height * 21);
        path.lineTo(width - height * 10, height * 21);
        path.lineTo(width - height * 2, height * 9);
        path.lineTo(width - height * 6, height);
        path.lineTo(centerX + height * 16, height);
        path.lineTo(centerX + height * 12, height * 4);
        path.lineTo(centerX - height * 12, height * 4);
        path.lineTo(centerX - height * 16, height);
        path.close();
        canvas.drawPath(path, paint);

        // Left panel: the unit fractions use integer maths, so at a unit of 10, 9 + 4/5 units
        // gives 98 px and 6 + 1/2 units gives 65 px.
        paint.setStyle(Paint.Style.STROKE);
        path.reset();
        path.moveTo(height * 6, height);
        path.lineTo(height * 2, height * 9);
        path.lineTo(height * 10, height * 21);
        path.lineTo(height * 15, height * 21);
        path.lineTo(height * 12, height * 16);
        path.lineTo(height * 9 + height * 4 / 5, height * 16);
        path.lineTo(height * 6 + height / 2, height * 11);
        path.lineTo(height * 11 + height / 2, height);
        path.close();
        canvas.drawPath(path, paint);

        // The fill hides the inner half of the first stroke, so the panel is stroked once more to
        // put its outline back on top.
        paint.setStyle(Paint.Style.FILL);
        PaintHelper.applyColor(new StringBuilder("#4D"), text, paint);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        PaintHelper.applyColor(new StringBuilder("#"), text, paint);
        canvas.drawPath(path, paint);

        path.reset();
        // Mirror image of the left panel, with each x replaced by width minus x, stroked with the
        // style and colour left by the previous step.
        path.moveTo(width - height * 6, height);
        path.lineTo(width - height * 2, height * 9);
        path.lineTo(width - height * 10, height * 21);
        path.lineTo(width - height * 15, height * 21);
        path.lineTo(width - height * 12, height * 16);
        path.lineTo(width - (height * 9 + height * 4 / 5), height * 16);
        path.lineTo(width - (height * 6 + height / 2), height * 11);
        path.lineTo(width - (height * 11 + height / 2), height);
        path.close();
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        PaintHelper.applyColor(new StringBuilder("#4D"), text, paint);
        canvas.drawPath(path, paint);
    }

    @Override
    public void applyFont(String colorHex, int size, Typeface typeface) {
    }

    @Override
    public void onReset() {
    }
}
