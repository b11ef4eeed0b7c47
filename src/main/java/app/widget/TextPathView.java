/*
 * Draws a fixed string in white, centred along a horizontal line through the view's middle, in the
 * typeface last passed to applyFont. The text is set only by the constructor, since setText and
 * onReset do nothing.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import app.font.FontTarget;

public class TextPathView extends RelativeLayout implements FontTarget {
    public final Paint paint;
    public final Path  path;
    public Typeface font;
    public final int width;
    public final int height;
    public String text = "";
    public boolean attached = false;

    public TextPathView(Context context, int width, int height, String text, Typeface font) {
        super(context);
        this.font = font;
        this.width = width;
        this.height = height;
        this.text = text;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
    }

    @Override
    public void applyFont(String colorHex, int size, Typeface typeface) {
        this.font = typeface;
        // Before attachment the typeface is just stored for the first draw.
        if (attached) {
            invalidate();
        }
    }

    @Override
    public void setText(String text) {

    }

    @Override
    public void onReset() {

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

        // The paint is fully configured on every draw, so applyFont only needs to store the typeface
        // and invalidate.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text size is half the height, and the offset puts the baseline a sixth of the height
        // below the line: at height 90 the size is 45 and the baseline sits at y = 60, centred at
        // x = width / 2.
        paint.setTextSize(height / 2f);
        paint.setTypeface(font);
        paint.setColor(Color.WHITE);

        path.reset();
        path.moveTo(0, height / 2f);
        path.lineTo(width, height / 2f);
        canvas.drawTextOnPath(text, path, 0, height / 6f, paint);
    }
}
