/*
 * Fills a rectangle whose top-right, bottom-right and bottom-left corners are cut diagonally,
 * first in solid blue and then in a translucent tint of the configured color. It then outlines the
 * shape in white, puts a small dot near the top-left and draws the base layers.
 */
package app.ui.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import core.IconConfig;

import app.ui.base.BaseShapeView;

import drawing.PaintHelper;

public class RoundedRectView extends BaseShapeView {

    public RoundedRectView(Context context, IconConfig iconConfig) {
        super(context);
        this.config = iconConfig;
        setup();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);

        int left = shapeLeft;
        float right = shapeLeft + shapeWidth;
        float top = shapeTop;
        float bottom = shapeTop + shapeHeight;
        int radius = cornerSize;

        // Rectangle with the top-right, bottom-right and bottom-left corners cut off
        path.reset();
        path.moveTo(left,top);
        path.lineTo(right-radius,top);
        // Each cut is a straight diagonal of cornerSize: with left 0, width 100 and corner 20, the
        // top edge stops at x 80 and the line drops to (100,20).
        path.lineTo(right,top+radius);
        path.lineTo(right,bottom-radius);
        path.lineTo(right-radius,bottom);
        path.lineTo(left+radius,bottom);
        path.lineTo(left,bottom-radius);
        // Closing runs from the left edge up to the top-left point, so that corner stays square.
        path.close();

        canvas.drawPath(path, paint);
        // The "#30" prefix gives the configured color a fixed translucency, so the blue fill still
        // shows through the second fill.
        PaintHelper.applyColor(new StringBuilder("#30"), config.colorHex, paint);

        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawPath(path, paint);
        // A one-pixel circle at the point cornerSize in from the top-left corner on each axis.
        canvas.drawCircle(shapeLeft + cornerSize, shapeTop + cornerSize, 1, paint);
        drawForeground(canvas);
        drawDetails(canvas);
        drawOverlay(canvas);
    }

}
