/*
 * A layout that strokes an icon of six paths in one color taken from its text: an inset square
 * frame, two corner brackets, a bottom mark and a top-right corner. Stroke width and padding come
 * from the constructor width. setText invalidates only while attached, and the font and reset
 * callbacks do nothing.
 */
package app.ui.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import shapes.LinePathHelper;

import shapes.ArcPathHelper;

import app.font.FontTarget;

import drawing.PaintHelper;

public class PathIconView extends RelativeLayout implements FontTarget {

    public final Paint paint;
    public final Path path;
    public final int width;
    public final int height;
    public final int strokeWidth;
    public final int padding;
    public String text;
    public boolean attached = false;

    public PathIconView(Context context, int width, int height, String text) {
        super(context);
        this.width = width;
        this.height = height;
        // With a width of 104, stroke is 2 and padding is 10; widths under 52 give stroke 0, which
        // draws as a hairline.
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
        PaintHelper.applyColor(new StringBuilder("#"), text, paint);

        // The frame is inset by padding on every side and closed, so its last corner joins the
        // first.
        path.reset();
        path.moveTo(padding, this.padding);
        path.lineTo(width - this.padding, this.padding);
        path.lineTo(width - this.padding, height - this.padding);
        path.lineTo(this.padding, height - this.padding);
        path.close();
        canvas.drawPath(path, paint);

        // The bottom-right bracket is four strokes thick and starts three quarters across, at x 78
        // of 104, running to the inset edge before the helper extends it.
        paint.setStrokeWidth(strokeWidth * 4);
        path.reset();
        path.moveTo(width - (float) width / 4, height - this.padding);
        path.lineTo(width - this.padding, height - this.padding);
        LinePathHelper.lineTo(width, 4f, height, path, (float) (width - this.padding));
        canvas.drawPath(path, paint);

        paint.setStrokeWidth(strokeWidth * 4);
        path.reset();
        // Its y end uses width, not height: for width 104 the bracket runs from (26,10) to (10,10)
        // to (10,26).
        path.moveTo((float) width / 4, this.padding);
        path.lineTo(this.padding, this.padding);
        path.lineTo(this.padding, (float) width / 4);
        canvas.drawPath(path, paint);

        // The bottom mark is six strokes thick and lies on the bottom edge, so half of its
        // thickness falls outside the view.
        paint.setStrokeWidth(strokeWidth * 6);
        path.reset();
        ArcPathHelper.moveTo(width, 2f, (float) height, path, 0f);
        path.lineTo(0, height);
        path.lineTo((float) width / 2, height);
        canvas.drawPath(path, paint);

        paint.setStrokeWidth(strokeWidth * 6);
        path.reset();
        // The top-right corner runs along the top and right edges, from (52,0) to (104,0) to
        // (104,52) for width 104.
        path.moveTo((float) width / 2, 0);
        path.lineTo(width, 0);
        path.lineTo(width, (float) width / 2);
        canvas.drawPath(path, paint);
    }

    @Override
    public void applyFont(String colorHex, int size, Typeface typeface) {
    }

    @Override
    public void onReset() {
    }
}
