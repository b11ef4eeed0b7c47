package shape;

import android.graphics.RectF;

/** A corner radius in pixels, whatever the bounds. */
public class CornerRadius {
    public final float size;

    public CornerRadius(float size) {
        this.size = size;
    }

    public float resolve(RectF bounds) {
        return size;
    }
}
