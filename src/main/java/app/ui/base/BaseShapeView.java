/*
 * Holds the geometry a shape view draws with. setup turns the IconConfig's size, percentages and
 * radius into pixel fields and sizes the view, and subclasses read those fields in onDraw. config
 * must be assigned before setup. setup must also run again after config changes, because the
 * fields are not recomputed on their own.
 */
package app.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import core.IconConfig;

/** A view drawn from an IconConfig; subclasses set config, call setup() and draw in onDraw. */
public class BaseShapeView extends View {
    public IconConfig config;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public float strokeWidth, centerX, centerY, shapeWidth, shapeHeight, shapeTop;
    public int shapeLeft, cornerSize;

    public BaseShapeView(Context context) {
        super(context);
    }

    /**
     * The view is config.x by config.y. The shape takes config.width and config.height percent of
     * it, centred, with config.radius as its corner size. Example: 200 x 200 at 95 gives a 190
     * shape from (5, 5), centre (100, 100), stroke 190 / 40 = 4.75.
     */
    public void setup() {
        shapeWidth = config.x * config.width / 100f;
        shapeHeight = config.y * config.height / 100f;
        // Truncated to int, while shapeTop stays a float. For x = 201 at 95 percent the shape is
        // 190.95 wide and starts at 5.025, which is stored as 5.
        shapeLeft = (int) ((config.x - shapeWidth) / 2);
        shapeTop = (config.y - shapeHeight) / 2;
        centerX = config.x / 2f;
        centerY = config.y / 2f;
        cornerSize = config.radius;
        // The stroke scales with the shape, at one fortieth of its width.
        strokeWidth = shapeWidth / 40;
        // Replaces any earlier layout params, so after setup the view is exactly config.x by
        // config.y pixels.
        setLayoutParams(new ViewGroup.LayoutParams(config.x, config.y));
    }

    // Layers a subclass may add over its shape, drawn in this order; the base draws none.
    public void drawForeground(Canvas canvas) {
    }

    public void drawDetails(Canvas canvas) {
    }

    public void drawOverlay(Canvas canvas) {
    }
}
