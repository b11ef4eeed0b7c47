package shapes;

import android.graphics.Path;

public class LinePathHelper {
    /** Draws a line to (x, c - a / b). */
    public static void lineTo(float a, float b, float c, Path path, float x) {
        path.lineTo(x, c - a / b);
    }
}
