/*
 * Draws a faint dark disk, two translucent concentric rings and three bright arcs, all centered on
 * the shape, then the base layers. Ring and arc colors come from the config; the arcs share the
 * outer ring's bounds and the full stroke width.
 */
package app.ui.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import core.IconConfig;

import app.ui.base.BaseShapeView;

import drawing.PaintHelper;

public class SignalView extends BaseShapeView {
    public RectF arcBounds;

    public SignalView(Context context, IconConfig iconConfig) {
        super(context);
        this.config = iconConfig;
        setup();
        // Created once and reset on each draw, so onDraw allocates no rectangle.
        arcBounds = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeWidth(strokeWidth /3);
        // Black with a small alpha, so the disk only darkens what lies beneath it.
        paint.setColor(Color.parseColor("#26000000"));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY, shapeWidth / 2, paint);
        // The "#80" prefix draws both rings in a half-translucent version of the configured color
        // at a third of the stroke.
        PaintHelper.applyColor(new StringBuilder("#80"), config.colorHex, paint);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerY, shapeWidth / 2, paint);
        // The inner ring sits four full strokes inside the outer one.
        canvas.drawCircle(centerX, centerY, shapeWidth / 2 - strokeWidth *4, paint);

        PaintHelper.applyColor(new StringBuilder("#"), config.colorHex, paint);
        paint.setStrokeWidth(strokeWidth);
        // A square of side shapeWidth around the center, so the arcs lie exactly on the outer
        // ring.
        arcBounds.set(
                centerX - shapeWidth / 2,
                centerY - shapeWidth / 2,
                centerX + shapeWidth / 2,
                centerY + shapeWidth / 2
        );
        // Angles are in degrees, starting at three o'clock and increasing clockwise. The arcs
        // cover -45 to 0, 10 to 60 and 120 to 240, and passing false for useCenter keeps them
        // open, without radii.
        float startAngle = -45f;
        float sweepAngle = 45f;
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);

        float startAngle2 = 10f;
        float sweepAngle2 = 50f;
        canvas.drawArc(arcBounds, startAngle2, sweepAngle2, false, paint);
        float startAngle3 = 120f;
        float sweepAngle3 = 120f;
        canvas.drawArc(arcBounds, startAngle3, sweepAngle3, false, paint);
        drawForeground(canvas);
        drawDetails(canvas);
        drawOverlay(canvas);
    }
}
