/*
 * Draws a two-part icon: a closed shape that is outlined and then filled, and a second open path
 * stroked twice as thick, with ArcShapes.lineTo called on the shared path between straight
 * segments. Sizes come from the size and height given at construction, and text only feeds the
 * colours PaintHelper.applyColor sets with the "#" and "#4D" prefixes.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import drawing.PaintHelper;
import shapes.ArcShapes;
import app.font.FontTarget;

public class SunIconView extends RelativeLayout implements FontTarget {
    public final Paint paint;
    public final Path  path;
    public final float size;
    public final int   height;
    public String text;
    public boolean attached = false;

    public SunIconView(Context context, String text, float size, int height) {
        super(context);
        this.size = size;
        this.text = text;
        this.height = height;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
    }

    @Override
    public void setText(String text) {
        this.text = text;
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
        paint.setStrokeWidth(size / 4.0f);
        paint.setStyle(Paint.Style.STROKE);
        PaintHelper.applyColor(new StringBuilder("#"), text, paint);
        path.reset();
        // The first path passes 5 × size to the helper. With size 8 it starts at (4, 4) and, after
        // the helper, closes back from (44, 4), drawn with a 2 px stroke.
        path.moveTo(size / 2.0f, size / 2.0f);
        ArcShapes.lineTo(size, 2, size * 5, path, size / 2.0f);
        path.lineTo(size / 2.0f + size * 5, size / 2.0f);
        path.close();
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        PaintHelper.applyColor(new StringBuilder("#4D"), text, paint);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        PaintHelper.applyColor(new StringBuilder("#"), text, paint);
        // The second path uses a stroke of half the size, 4 px at size 8. It runs from (height, 4)
        // to (60, 4), passes 7 × size to the helper, ends at (4, height) and is left open.
        paint.setStrokeWidth(size / 2.0f);
        path.reset();
        path.moveTo(height, size / 2.0f);
        path.lineTo(size / 2.0f + size * 7, size / 2.0f);
        ArcShapes.lineTo(size, 2, size * 7, path, size / 2.0f);
        path.lineTo(size / 2.0f, height);
        canvas.drawPath(path, paint);
        paint.setStrokeWidth(size / 4.0f);
    }

    @Override
    public void applyFont(String colorHex, int size, Typeface typeface) {
    }

    @Override
    public void onReset() {
    }
}
