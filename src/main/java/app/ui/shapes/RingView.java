/*
 * Strokes a ring in the configured color with a radius of 55% of the shape width, then draws the
 * base class's foreground, detail and overlay layers over it.
 */
package app.ui.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import core.IconConfig;

import app.ui.base.BaseShapeView;

import drawing.PaintHelper;

public class RingView extends BaseShapeView {

    public RingView(Context context, IconConfig iconConfig) {
        super(context);
        this.config = iconConfig;
        setup();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PaintHelper.applyColor(new StringBuilder("#"), config.colorHex, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(centerX, centerY, shapeWidth * 55 / 100, paint);
        // These layers are drawn after the ring, so they paint on top of it.
        drawForeground(canvas);
        drawDetails(canvas);
        drawOverlay(canvas);
    }
}
