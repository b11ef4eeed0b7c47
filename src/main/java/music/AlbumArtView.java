/*
 * Draws one circle centred in the view in the accent colour. setActive switches it between a
 * filled disc and a 4 px outline and asks for a redraw.
 */
package music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A ring in the accent colour around the album art; filled while a song plays.
 */
public class AlbumArtView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean active;

    public AlbumArtView(Context context, String accentColor) {
        super(context);
        // accentColor must be six or eight hex digits without '#', otherwise parseColor throws
        // IllegalArgumentException.
        paint.setColor(Color.parseColor("#" + accentColor));
        paint.setStrokeWidth(4);
    }

    public void setActive(boolean active) {
        this.active = active;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(active ? Paint.Style.FILL : Paint.Style.STROKE);
        // Half of the 4 px stroke lies outside the path, so the radius is cut by 2 to keep the
        // ring inside. E.g. a 100×80 view gets centre (50, 40) and radius 38.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - 2, paint);
    }
}
