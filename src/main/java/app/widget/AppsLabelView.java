/*
 * Draws a six-sided outline and a centered label string, both in onDraw, with every size fixed in
 * the constructor from height and width. The outline color comes from the color string and the
 * typeface from typeface. The FontTarget callbacks replace the typeface, the color or the label
 * and repaint only while the attached flag is true. The window attach and detach callbacks set and
 * clear that flag.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import com.alvaria.visionarylauncher4.R;

import drawing.PaintHelper;
import shapes.ArcPathHelper;
import shapes.LinePathHelper;
import app.font.FontTarget;

public class AppsLabelView extends RelativeLayout implements FontTarget {

    public String label = "";

    public boolean attached = false;

    public Typeface typeface;

    public final Context context;

    public String color;

    public final int width;

    public final int height;

    public final int innerOffset;

    public final int outerOffset;

    public final int innerPadding;

    public final int outerPadding;

    public final int strokeUnit;

    public final int centerX;

    public final Paint paint;

    public final Path path;

    public AppsLabelView(Context context, String color, int width, int height, Typeface typeface) {
        super(context);
        this.typeface = typeface;
        this.context = context;
        this.color = color;
        this.width = width;
        this.height = height;
        // All horizontal offsets scale from height, not width. Example: height 52 gives segment
        // 18, innerOffset 54, outerOffset 72, innerPadding 6, outerPadding 9, and strokeUnit 156 /
        // 20 = 7 by integer division.
        int segment = (height * 9) / 26;
        this.innerOffset = segment * 3;
        this.outerOffset = segment * 4;
        this.innerPadding = segment / 3;
        this.outerPadding = segment / 2;
        this.strokeUnit = (height * 3) / 20;
        this.centerX = width / 2;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.path = new Path();
        this.label = context.getResources().getString(R.string.apps);
    }

    @Override
    public void applyFont(String colorHex, int size, Typeface font) {
        // Only font is used; colorHex and size are ignored. While detached no invalidate is
        // issued, but onDraw reapplies typeface on its next run anyway.
        this.typeface = font;
        if (this.attached) {
            invalidate();
        }
    }

    @Override
    public void setText(String color) {
        // The argument replaces the outline color string; the label text is untouched.
        this.color = color;
        if (this.attached) {
            invalidate();
        }
    }

    @Override
    public void onReset() {
        // Reloads the label from the string resource, discarding any value written to the public
        // label field.
        this.label = this.context.getResources().getString(R.string.apps);
        if (this.attached) {
            invalidate();
        }
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        this.attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shared paint still holds the white fill state from the previous frame's text, so
        // stroke, style and color must be set again before the outline is drawn.
        this.paint.setStrokeWidth(((float) this.strokeUnit) / 2.0f);
        this.paint.setStyle(Paint.Style.STROKE);
        PaintHelper.applyColor(new StringBuilder("#"), this.color, this.paint);
        this.path.reset();
        Path path = this.path;
        // The first two vertices, at x = centerX ± (innerOffset + innerPadding), go through the
        // shape helpers with strokeUnit and 2.0; the rest are plain lineTo calls.
        float f = (float) (this.centerX - (this.innerOffset + this.innerPadding));
        float f2 = (float) this.height;
        ArcPathHelper.moveTo(this.strokeUnit, 2.0f, f2, path, f);
        Path path2 = this.path;
        float f3 = (float) (this.innerOffset + this.innerPadding + this.centerX);
        float f4 = (float) this.height;
        LinePathHelper.lineTo(this.strokeUnit, 2.0f, f4, path2, f3);
        // With height 52, strokeUnit 7 and centerX 150, the remaining vertices are (231, 24),
        // (210, 10), (90, 10) and (69, 24); close joins the last one back to the first, so the
        // shape is widest at the outer-offset row.
        this.path.lineTo((float) (this.outerOffset + this.outerPadding + this.centerX), (float) (this.height - (this.strokeUnit * 4)));
        this.path.lineTo((float) (this.innerOffset + this.innerPadding + this.centerX), (float) (this.height - (this.strokeUnit * 6)));
        this.path.lineTo((float) (this.centerX - (this.innerOffset + this.innerPadding)), (float) (this.height - (this.strokeUnit * 6)));
        this.path.lineTo((float) (this.centerX - (this.outerOffset + this.outerPadding)), (float) (this.height - (this.strokeUnit * 4)));
        this.path.close();
        canvas.drawPath(this.path, this.paint);
        // Set on every draw because applyFont may replace the typeface between frames.
        this.paint.setTypeface(this.typeface);
        this.paint.setStrokeWidth(((float) this.strokeUnit) / 2.0f);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.WHITE);
        this.paint.setTextSize((float) (this.strokeUnit * 3));
        this.path.reset();
        // The text path spans the full width at mid-height. The CENTER alignment set in the
        // constructor puts the label at the path's midpoint, and the vOffset of strokeUnit places
        // the baseline that far below the middle.
        this.path.moveTo(0.0f, ((float) this.height) / 2.0f);
        this.path.lineTo((float) this.width, ((float) this.height) / 2.0f);
        canvas.drawTextOnPath(this.label, this.path, 0.0f, (float) this.strokeUnit, this.paint);
    }
}
