package shapes;

import android.graphics.Path;

public class ArcPathHelper {
    /** Starts the path at (x, c - a / b). */
    public static void moveTo(float a, float b, float c, Path path, float x) {
        path.moveTo(x, c - a / b);
    }
}
