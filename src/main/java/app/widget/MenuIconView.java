/*
 * Draws a stroked outline frame with a notch and a bar at its horizontal center, in two vertically
 * mirrored layouts selected by mode. Only the color can change after construction, through
 * setText, which repaints while the attached flag is set; the font and reset callbacks do nothing.
 * Heights and side insets scale with unit, a twentieth of the height, while the notch, bar and
 * inner line ends scale with widthUnit, a fifty-second of the width.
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

public class MenuIconView extends RelativeLayout implements FontTarget {

    public boolean attached = false;

    public final int width;

    public final int height;

    public final int unit;

    public final int widthUnit;

    public final Paint paint;

    public final Path path;

    public final int centerX;

    public final int mode;

    public String color;

    public MenuIconView(Context context, int width, int height, String color, int mode) {
        super(context);
        this.color = color;
        this.width = width;
        this.height = height;
        // Example: height 100 and width 520 give unit 5 and widthUnit 10, with centerX 260.
        this.unit = height / 20;
        this.widthUnit = width / 52;
        this.centerX = width / 2;
        this.mode = mode;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.path = new Path();
    }

    @Override
    public void setText(String color) {
        this.color = color;
        if (this.attached) {
            invalidate();
        }
    }

    @Override
    public void onReset() {
    }

    @Override
    public void applyFont(String colorHex, int size, Typeface font) {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        this.attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // unit / 2 is integer division, so unit 5 gives a 2 px stroke, not 2.5.
        this.paint.setStrokeWidth((float) (this.unit / 2));
        this.paint.setStyle(Paint.Style.STROKE);
        PaintHelper.applyColor(new StringBuilder("#"), this.color, this.paint);
        // mode 1 draws the frame hanging from the top edge, any other mode from the bottom edge
        if (this.mode == 1) {
            // The frame is an open polyline: down the left side, diagonally to the 19-unit line,
            // up into the notch at 13 units and out again, ending at the right. With no close, the
            // edge between its two ends stays undrawn.
            this.path.reset();
            this.path.moveTo((float) this.unit, (float) 0);
            this.path.lineTo((float) this.unit, (float) (this.unit * 8));
            this.path.lineTo((float) (this.unit * 7), (float) (this.unit * 19));
            // With the example sizes the notch base spans x 230 to 290 at y 95 and its top spans
            // 250 to 270 at y 65.
            this.path.lineTo((float) (this.centerX - (this.widthUnit * 3)), (float) (this.unit * 19));
            this.path.lineTo((float) (this.centerX - this.widthUnit), (float) (this.unit * 13));
            this.path.lineTo((float) (this.centerX + this.widthUnit), (float) (this.unit * 13));
            this.path.lineTo((float) ((this.widthUnit * 3) + this.centerX), (float) (this.unit * 19));
            this.path.lineTo((float) (this.width - (this.unit * 7)), (float) (this.unit * 19));
            this.path.lineTo((float) (this.width - this.unit), (float) (this.unit * 8));
            this.path.lineTo((float) (this.width - this.unit), (float) 0);
            canvas.drawPath(this.path, this.paint);
            this.path.reset();
            // Bar inside the notch at 15 units minus a third of a unit: x 245 to 275 at y 74 for
            // the example, since widthUnit / 2 is 5 and unit / 3 is 1.
            this.path.moveTo((float) (this.centerX - ((this.widthUnit / 2) + this.widthUnit)), (float) ((this.unit * 15) - (this.unit / 3)));
            this.path.lineTo((float) ((this.widthUnit / 2) + this.widthUnit + this.centerX), (float) ((this.unit * 15) - (this.unit / 3)));
            canvas.drawPath(this.path, this.paint);
            this.path.reset();
            // Left inner line following the frame at x = 3 * unit - unit / 2 (13 in the example).
            // It ends left of the notch, at x 235 and y 87. The next block mirrors it about the
            // center using width minus each x.
            this.path.moveTo((float) ((this.unit * 3) - (this.unit / 2)), (float) 0);
            this.path.lineTo((float) ((this.unit * 3) - (this.unit / 2)), (float) ((this.unit * 8) - (this.unit / 3)));
            this.path.lineTo((float) (this.unit * 8), (float) ((this.unit / 2) + (this.unit * 17)));
            this.path.lineTo((float) (this.centerX - ((this.widthUnit / 2) + (this.widthUnit * 2))), (float) ((this.unit / 2) + (this.unit * 17)));
            canvas.drawPath(this.path, this.paint);
            this.path.reset();
            this.path.moveTo((float) (this.width - ((this.unit * 3) - (this.unit / 2))), (float) 0);
            this.path.lineTo((float) (this.width - ((this.unit * 3) - (this.unit / 2))), (float) ((this.unit * 8) - (this.unit / 3)));
            this.path.lineTo((float) (this.width - (this.unit * 8)), (float) ((this.unit / 2) + (this.unit * 17)));
            this.path.lineTo((float) ((this.widthUnit / 2) + (this.widthUnit * 2) + this.centerX), (float) ((this.unit / 2) + (this.unit * 17)));
            canvas.drawPath(this.path, this.paint);
            return;
        }
        // Other modes draw the same figures with each y replaced by height minus y, and a wider
        // center. The notch base is at centerX ± 6 widthUnit and its top at ± 4. The bar spans ±
        // 4.5 and the inner lines stop at ± 5.5 widthUnit.
        this.path.reset();
        this.path.moveTo((float) this.unit, (float) this.height);
        this.path.lineTo((float) this.unit, (float) (this.height - (this.unit * 8)));
        this.path.lineTo((float) (this.unit * 7), (float) (this.height - (this.unit * 19)));
        this.path.lineTo((float) (this.centerX - (this.widthUnit * 6)), (float) (this.height - (this.unit * 19)));
        this.path.lineTo((float) (this.centerX - (this.widthUnit * 4)), (float) (this.height - (this.unit * 13)));
        this.path.lineTo((float) ((this.widthUnit * 4) + this.centerX), (float) (this.height - (this.unit * 13)));
        this.path.lineTo((float) ((this.widthUnit * 6) + this.centerX), (float) (this.height - (this.unit * 19)));
        this.path.lineTo((float) (this.width - (this.unit * 7)), (float) (this.height - (this.unit * 19)));
        this.path.lineTo((float) (this.width - this.unit), (float) (this.height - (this.unit * 8)));
        this.path.lineTo((float) (this.width - this.unit), (float) this.height);
        canvas.drawPath(this.path, this.paint);
        this.path.reset();
        this.path.moveTo((float) (this.centerX - ((this.widthUnit / 2) + (this.widthUnit * 4))), (float) (this.height - ((this.unit * 15) - (this.unit / 3))));
        this.path.lineTo((float) ((this.widthUnit / 2) + (this.widthUnit * 4) + this.centerX), (float) (this.height - ((this.unit * 15) - (this.unit / 3))));
        canvas.drawPath(this.path, this.paint);
        this.path.reset();
        this.path.moveTo((float) ((this.unit * 3) - (this.unit / 2)), (float) this.height);
        this.path.lineTo((float) ((this.unit * 3) - (this.unit / 2)), (float) (this.height - ((this.unit * 8) - (this.unit / 3))));
        this.path.lineTo((float) (this.unit * 8), (float) (this.height - ((this.unit / 2) + (this.unit * 17))));
        this.path.lineTo((float) (this.centerX - ((this.widthUnit / 2) + (this.widthUnit * 5))), (float) (this.height - ((this.unit / 2) + (this.unit * 17))));
        canvas.drawPath(this.path, this.paint);
        this.path.reset();
        this.path.moveTo((float) (this.width - ((this.unit * 3) - (this.unit / 2))), (float) this.height);
        this.path.lineTo((float) (this.width - ((this.unit * 3) - (this.unit / 2))), (float) (this.height - ((this.unit * 8) - (this.unit / 3))));
        this.path.lineTo((float) (this.width - (this.unit * 8)), (float) (this.height - ((this.unit / 2) + (this.unit * 17))));
        this.path.lineTo((float) ((this.widthUnit / 2) + (this.widthUnit * 5) + this.centerX), (float) (this.height - ((this.unit / 2) + (this.unit * 17))));
        canvas.drawPath(this.path, this.paint);
    }
}
