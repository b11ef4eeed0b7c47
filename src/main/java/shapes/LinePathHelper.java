package shapes;

import android.graphics.Path;

public class LinePathHelper {
    /** Draws a line to (x, baseY - value / divisor). */
    public static void lineTo(float value, float divisor, float baseY, Path path, float x) {
        path.lineTo(x, baseY - value / divisor);
    }
}
