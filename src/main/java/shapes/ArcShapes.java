package shapes;

import android.graphics.Path;

public class ArcShapes {
    /** Draws a line to (x, value / divisor + offsetY). */
    public static void lineTo(float value, float divisor, float offsetY, Path path, float x) {
        path.lineTo(x, value / divisor + offsetY);
    }
}
