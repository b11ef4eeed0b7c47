/*
 * Draws two nested L-shaped lines, each a vertical stroke that turns at the bottom into a
 * horizontal stroke running to the right edge, coloured by PaintHelper.applyColor from the label.
 * All coordinates are multiples of a unit taken from the width. The corners use a half-unit stroke
 * and the straight runs a quarter-unit stroke. setText redraws only while the view is attached.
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

public class LineIconView extends RelativeLayout implements FontTarget {

    public String label;
    public boolean attached = false;
    public final int width, height, unit, halfUnit, quarterUnit;
    public final Paint paint;
    public final Path path;

    public LineIconView(Context context, String label, int width, int height) {
        super(context);

        this.label = label;
        this.width = width;
        this.height = height;

        //initialize drawing parameters
        this.unit = 3 * width / 26;
        this.halfUnit = unit / 2;
        this.quarterUnit = unit / 4;

        // initialize paint object
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // initialize path object
        this.path = new Path();
    }

    @Override
    public void setText(String label) {
        this.label = label;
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

        /* outer lines */

        // set parameters
        paint.setStrokeWidth(quarterUnit);
        paint.setStyle(Paint.Style.STROKE);
        PaintHelper.applyColor(new StringBuilder("#"), label, paint);

        // draw lines
        path.reset();
        // The outer vertical runs from the top down to 5.5 units above the bottom, which with unit
        // 30, halfUnit 15 and height 300 is y 135.
        path.moveTo(2*unit, 0);
        path.lineTo(2*unit, height - (halfUnit + 5*unit));
        canvas.drawPath(path, paint);

        paint.setStrokeWidth(halfUnit);
        path.reset();
        // This thicker corner continues down to half a unit above the bottom, y 285 in that
        // example, then runs right to x 8 units.
        path.moveTo(2*unit, height - (halfUnit + 5*unit));
        path.lineTo(2*unit, height - halfUnit);
        path.lineTo(8*unit, height - halfUnit);
        canvas.drawPath(path, paint);

        paint.setStrokeWidth(quarterUnit);
        path.moveTo(8*unit, height - halfUnit);
        path.lineTo(width, height - halfUnit);
        canvas.drawPath(path, paint);


        /* inner lines */

        // draw lines
        path.reset();
        // This is still at the quarter-unit width set above, and the inner vertical spans from
        // 14.5 to 6.5 units above the bottom, one unit in from the left.
        path.moveTo(unit, height - (halfUnit + 14*unit));
        path.lineTo(unit, height - (halfUnit + 6*unit));
        canvas.drawPath(path, paint);

        paint.setStrokeWidth(halfUnit);
        path.reset();
        path.moveTo(unit, height - (halfUnit + 6*unit));
        path.lineTo(unit, height - (halfUnit + unit));
        path.lineTo(7*unit, height - (halfUnit + unit));
        canvas.drawPath(path, paint);

        paint.setStrokeWidth(quarterUnit);
        path.reset();
        // This run starts at 2 units, inside the corner segment that ended at 7 units, so the two
        // overlap along that row.
        path.moveTo(2*unit, height - (halfUnit + unit));
        path.lineTo(width, height - (halfUnit + unit));
        canvas.drawPath(path, paint);
    }
}
