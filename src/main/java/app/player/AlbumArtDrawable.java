/*
 * Draws a bitmap as a filled circle. The bitmap becomes a clamped shader on one anti-aliased
 * paint, and each draw rescales that shader to the current bounds before painting a circle with
 * it. Alpha and colour filter go to the same paint, so they affect the whole circle.
 */
package app.player;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Album art cropped to a circle that fills the drawable's bounds.
 */
public class AlbumArtDrawable extends Drawable {
    public final Bitmap bitmap;
    public final BitmapShader shader;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AlbumArtDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        // CLAMP repeats the edge pixels, so any shader area beyond the scaled bitmap takes its
        // border colour instead of tiling.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The bitmap is scaled so its shorter side covers the bounds (centre crop).
        float scale = Math.max(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Centres the scaled bitmap in the bounds. A 400 x 200 bitmap in 100 x 100 bounds gets
        // scale max(0.25, 0.5) = 0.5 and becomes 200 x 100. It then shifts by (100 - 200) / 2 =
        // -50 px sideways and 0 px vertically, so the middle square shows.
        matrix.postTranslate(bounds.left + (bounds.width() - bitmap.getWidth() * scale) / 2f,
                bounds.top + (bounds.height() - bitmap.getHeight() * scale) / 2f);
        // The matrix is recomputed on every draw, so a change of bounds is followed without
        // rebuilding the shader.
        shader.setLocalMatrix(matrix);
        // The radius is half the shorter side, so wide or tall bounds get a centred circle with
        // empty space beside it.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, paint);
    }

    /**
     * The intrinsic size is the bitmap's own pixel size, before the circle crop.
     */
    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    /**
     * Translucent, because the area outside the circle is left undrawn.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
