package shapes;

import android.graphics.Path;

public class ZigzagShapes {
    /** Draws a line to (x, baseY - value * multiplier / divisor). */
    public static void lineTo(float value, float multiplier, float divisor, float baseY, Path path, float x) {
        path.lineTo(x, baseY - value * multiplier / divisor);
    }
}
