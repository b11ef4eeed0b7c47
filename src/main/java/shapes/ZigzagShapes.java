package shapes;

import android.graphics.Path;

public class ZigzagShapes {
    /** Draws a line to (x, d - a * b / c). */
    public static void lineTo(float a, float b, float c, float d, Path path, float x) {
        path.lineTo(x, d - a * b / c);
    }
}
