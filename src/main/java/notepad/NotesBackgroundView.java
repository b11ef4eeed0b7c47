/*
 * Paints a translucent accent rectangle with a one-dp outline behind its children. setText swaps
 * the colour hex and requests a redraw, and each onDraw parses the current hex afresh.
 */
package notepad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import app.font.FontTarget;

/** Background of the note editor parts: a 15% accent fill inside an accent outline. */
public class NotesBackgroundView extends RelativeLayout implements FontTarget {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String colorHex;

    public NotesBackgroundView(Context context, String colorHex) {
        super(context);
        this.colorHex = colorHex;
    }

    @Override
    public void setText(String colorHex) {
        this.colorHex = colorHex;
        invalidate();
    }

    @Override
    public void applyFont(String colorHex, int size, Typeface typeface) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One dp in pixels, e.g. 3 on a density-3 screen. It serves as both the inset and the
        // stroke width.
        float stroke = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        // Prefixing an alpha byte makes an #AARRGGBB string, so colorHex must be exactly six hex
        // digits or parseColor throws.
        paint.setColor(Color.parseColor("#26" + colorHex));
        canvas.drawRect(stroke, stroke, getWidth() - stroke, getHeight() - stroke, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#" + colorHex));
        // The outline's stroke is centred on edges inset by a full stroke width, so its outer half
        // still falls inside the view.
        canvas.drawRect(stroke, stroke, getWidth() - stroke, getHeight() - stroke, paint);
    }
}
