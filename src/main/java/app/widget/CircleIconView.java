/*
 * Draws a single circle outline, with its colour set by PaintHelper.applyColor from the label, and
 * sizes it from the width given at construction. setText stores a new label but redraws only while
 * the view is attached, which the attach and detach callbacks track.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import drawing.PaintHelper;
import app.font.FontTarget;

public class CircleIconView extends RelativeLayout implements FontTarget {

    public int width, height;
    public int strokeWidth;

    public Paint paint;
    public String label;
    public boolean attached = false;

    public CircleIconView(Context context, String label, int width, int height) {
        super(context);
        // The fields and the Paint are set up only when at least one dimension is nonzero.
        if (width != 0 || height != 0) {
            this.width = width;
            this.height = height;
            // The stroke is one fiftieth of the width, so a width of 200 gives 4px, and the circle
            // radius below is 100 - 4 = 96.
            this.strokeWidth = width/50;
            this.label = label;


            // initialize Paint object
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeWidth(strokeWidth);
        }
    }

    @Override
    public void setText(String label) {
        this.label = label;
        // Before attach there is nothing on screen to redraw, so the new label is picked up on the
        // first draw.
        if (attached) {
            invalidate();
        }
    }

    @Override
    public void applyFont(String colorHex, int size, Typeface typeface) {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onDetachedFromWindow() {
        attached = false;

        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // clear circle
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.TRANSPARENT);
        canvas.drawCircle(width/2, height/2, (width/2) - strokeWidth, paint);

        // draw outer circle
        paint.setStyle(Paint.Style.STROKE);
        PaintHelper.applyColor(new StringBuilder("#"), label, paint);
        canvas.drawCircle(width/2, height/2, (width/2) - strokeWidth, paint);

    }
}
