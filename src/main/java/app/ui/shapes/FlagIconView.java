/*
 * A layout that strokes a simple path instead of showing children, using its text as the stroke
 * color. setText stores the new text and invalidates only while the view is attached. The font and
 * reset callbacks do nothing.
 */
package app.ui.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import shapes.ArcPathHelper;

import app.font.FontTarget;

import drawing.PaintHelper;

public class FlagIconView extends RelativeLayout implements FontTarget {

    public final Paint paint;
    public final Path path;
    public final int width;
    public final int height;
    public final int strokeWidth;
    public final int padding;
    public String text;
    public boolean attached = false;

    public FlagIconView(Context context, int width, int height, String text) {
        super(context);
        this.width = width;
        this.height = height;
        // Integer division: a width of 104 gives stroke 2 and padding 10, and any width under 52
        // gives stroke 0, which Android draws as a hairline.
        this.strokeWidth = width / 52;
        this.padding = width / 10;
        this.text = text;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        // A layout skips its own onDraw by default, and this view needs no background to draw.
        setWillNotDraw(false);
    }

    @Override
    public void setText(String text) {
        this.text = text;
        // A detached view has nothing to redraw; the next draw after attaching reads the stored
        // text.
        if (attached) invalidate();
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
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // The text is never drawn as letters; PaintHelper combines it with a "#" prefix to set the
        // paint color.
        PaintHelper.applyColor(new StringBuilder("#"), text, paint);

        // The path is stroked at the padding width, one tenth of the view width.
        paint.setStrokeWidth(this.padding);
        path.reset();
        ArcPathHelper.moveTo(width, 2f, (float) height, path, 0f);
        // After the helper's starting point, the path runs to the bottom-left corner and then back
        // to the bottom center.
        path.lineTo(0, height);
        path.lineTo((float) width / 2, height);
        canvas.drawPath(path, paint);
    }

    @Override
    public void applyFont(String colorHex, int size, Typeface typeface) {
    }

    @Override
    public void onReset() {
    }
}
