package shapes;

import android.graphics.Path;

public class ArcPathHelper {
    /** Starts the path at (x, baseY - value / divisor). */
    public static void moveTo(float value, float divisor, float baseY, Path path, float x) {
        path.moveTo(x, baseY - value / divisor);
    }
}
