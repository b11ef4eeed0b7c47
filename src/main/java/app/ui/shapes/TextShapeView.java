/*
 * A layout that strokes a six-sided outline, built once in the constructor from the given width
 * and height. The stroke color comes from the current text on every draw. setText invalidates only
 * while attached, and the font and reset callbacks do nothing.
 */
package app.ui.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import app.font.FontTarget;

import drawing.PaintHelper;

public class TextShapeView extends RelativeLayout implements FontTarget {

    public final Paint paint;
    public final Path path;
    public String text;
    public boolean attached = false;

    public TextShapeView(Context context, String text, float width, float height) {
        super(context);
        this.text = text;

        // For width 120 and height 100: stroke is 2, offset 4, x1 4, x2 30, x3 116, x4 86, y2 10
        // and y3 90.
        float stroke = width / 60;
        float center = width / 2;
        float offset = stroke * 2;
        float x1 = offset;
        float x2 = center / 2;
        float x3 = width - offset;
        float x4 = x3 - x2;

        float y2 = height / 10;
        float y3 = height - y2;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // The outline is three strokes wide, so half of it (1.5 strokes) stays inside the
        // two-stroke offset at the side points.
        paint.setStrokeWidth(stroke * 3);

        path = new Path();
        // The side points sit at mid-height.
        path.moveTo(x1, height / 2);
        path.lineTo(x2, y3);
        path.lineTo(x4, y3);
        path.lineTo(x3, height / 2);
        path.lineTo(x4, y2);
        path.lineTo(x2, y2);
        path.close();
    }

    @Override
    public void setText(String text) {
        this.text = text;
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

        // Only the color follows the text; the path keeps its constructor size even if the view is
        // later laid out differently.
        PaintHelper.applyColor(new StringBuilder("#"), text, paint);
        canvas.drawPath(path, paint);
    }

    @Override
    public void applyFont(String colorHex, int size, Typeface typeface) {
    }

    @Override
    public void onReset() {
    }
}
