package shapes;

import android.graphics.Path;

public class ArcShapes {
    /** Draws a line to (x, a / b + c). */
    public static void lineTo(float a, float b, float c, Path path, float x) {
        path.lineTo(x, a / b + c);
    }
}
