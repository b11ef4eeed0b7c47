/*
 * Strokes two open paths built by the ArcPathHelper, LinePathHelper and ZigzagShapes helpers from
 * the size, amplitude and height fixed at construction. Both use the colour PaintHelper.applyColor
 * sets from text with the "#" prefix, and a stroke a quarter of size wide. Nothing is filled, and
 * fonts are ignored.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import drawing.PaintHelper;
import shapes.ArcPathHelper;
import shapes.LinePathHelper;
import shapes.ZigzagShapes;
import app.font.FontTarget;

public class WaveIconView extends RelativeLayout implements FontTarget {
    public final Paint paint;
    public final Path  path;
    public final float size;
    public final int   height;
    public final int   amplitude;
    public       String text;
    public       boolean attached = false;

    public WaveIconView(Context context, String text, float size, int height, int amplitude) {
        super(context);
        this.size = size;
        this.text = text;
        this.height = height;
        this.amplitude = amplitude;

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
        // The first path passes size, 2 and amplitude to both helpers, with 0 going to
        // ArcPathHelper.moveTo and the full height to LinePathHelper.lineTo.
        ArcPathHelper.moveTo(size, 2, amplitude, path, 0);
        LinePathHelper.lineTo(size, 2, amplitude, path, height);
        canvas.drawPath(path, paint);

        path.reset();
        // The second path starts on the left edge 1.5 sizes above amplitude. With size 8,
        // amplitude 40 and height 100 it starts at (0, 28), and the helpers get 60 and 44 where
        // the first path used 0 and 100.
        path.moveTo(0, amplitude - size * 3 / 2);
        ZigzagShapes.lineTo(size, 3, 2, amplitude, path, height - size * 5);
        LinePathHelper.lineTo(size, 2, amplitude, path, height - size * 7);
        canvas.drawPath(path, paint);
    }

    @Override
    public void applyFont(String colorHex, int size, Typeface typeface) {
    }

    @Override
    public void onReset() {
    }
}
