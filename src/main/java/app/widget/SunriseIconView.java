/*
 * Draws a large ring, a smaller ring lower down with a solid dot at its centre, and two bent lines
 * joining the rings' leftmost and rightmost points. Everything is drawn in the colour
 * PaintHelper.applyColor sets from text. All measures derive from the size and height fixed at
 * construction, with the stroke width as the base unit.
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

public class SunriseIconView extends RelativeLayout implements FontTarget {
    public final Paint paint;
    public final Path  path;
    public final int   size;
    public final int   height;
    /**
     * Integer division: any size under 30 makes this 0 and collapses every radius and offset.
     */
    public final int   strokeWidth;
    public String text;
    /**
     * Scratch coordinates, overwritten on each draw.
     */
    public        float startX;
    public        float startY;
    public        float endX;
    public        float endY;
    public        boolean           attached = false;

    public SunriseIconView(Context context, int size, int height, String text) {
        super(context);
        this.text = text;
        this.size = size;
        this.height = height;
        strokeWidth = size / 30;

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
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        PaintHelper.applyColor(new StringBuilder("#"), text, paint);
        // At size 300 and height 600 the unit is 10, so the rings are centred at (150, 150) with
        // radius 150 and at (150, 500) with radius 90.
        canvas.drawCircle(size / 2, size / 2, strokeWidth * 15, paint);
        canvas.drawCircle(size / 2, height - size / 3, strokeWidth * 9, paint);

        // At 180 degrees cos is -1 and sin is nearly 0, so the points are the rings' leftmost
        // ones, (0, 150) and (60, 500) in the example, joined through a bend 7 units right and 26
        // units down at (70, 410).
        startX = strokeWidth * 15 * (float) Math.cos(Math.toRadians(180)) + size / 2;
        startY = strokeWidth * 15 * (float) Math.sin(Math.toRadians(180)) + size / 2;
        endX = strokeWidth * 9 * (float) Math.cos(Math.toRadians(180)) + size / 2;
        endY = strokeWidth * 9 * (float) Math.sin(Math.toRadians(180)) + height - size / 3;
        path.reset();
        path.moveTo(startX, startY);
        path.lineTo(startX + strokeWidth * 7, startY + strokeWidth * 26);
        path.lineTo(endX, endY);
        canvas.drawPath(path, paint);

        // At 0 degrees the points are the rightmost ones, (300, 150) and (240, 500), with the bend
        // 7 units left at (230, 410).
        startX = strokeWidth * 15 * (float) Math.cos(Math.toRadians(0)) + size / 2;
        startY = strokeWidth * 15 * (float) Math.sin(Math.toRadians(0)) + size / 2;
        endX = strokeWidth * 9 * (float) Math.cos(Math.toRadians(0)) + size / 2;
        endY = strokeWidth * 9 * (float) Math.sin(Math.toRadians(0)) + height - size / 3;
        path.reset();
        path.moveTo(startX, startY);
        path.lineTo(startX - strokeWidth * 7, startY + strokeWidth * 26);
        path.lineTo(endX, endY);
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(size / 2, height - size / 3, strokeWidth * 4, paint);
    }

    @Override
    public void applyFont(String colorHex, int size, Typeface typeface) {
    }

    @Override
    public void onReset() {
    }
}
