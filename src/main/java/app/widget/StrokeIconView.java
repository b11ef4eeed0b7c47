/*
 * Draws a single vertical stroke at x = size / 2, running from the top to the given height, with
 * stroke width size / 6. The colour arrives through the FontTarget setText method and causes a
 * redraw only while the view is attached; onReset and applyFont do nothing.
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

public class StrokeIconView extends RelativeLayout implements FontTarget {
    public final Paint paint;
    public String colorHex;
    public final Path path;
    public final float size;
    public boolean attached = false;
    public final int height;

    @Override
    public void onReset() {

    }

    /**
     * The argument is a colour hex string, not text; it is stored, and invalidate runs only when
     * attached.
     */
    @Override
    public void setText(String colorHex) {
        this.colorHex = colorHex;
        if(attached) {
            invalidate();
        }
    }

    @Override
    public void applyFont(String colorHex, int size, Typeface typeface) {

    }

    public StrokeIconView(Context context, int height, String colorHex, float size) {
        super(context);
        this.size = size;
        this.colorHex = colorHex;
        this.height = height;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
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
        paint.setStrokeWidth(size/6);
        paint.setStyle(Paint.Style.STROKE);
        // The colour is set through PaintHelper, which receives the "#" prefix builder and
        // colorHex separately.
        PaintHelper.applyColor(new StringBuilder().append("#"), colorHex, paint);
        path.reset();
        // With size 12, the line sits at x = 6 and is 2 px wide; close adds a segment back to the
        // start, so the visible result is the same single line.
        path.moveTo(size / 2.0f, 0);
        path.lineTo(size / 2.0f, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
