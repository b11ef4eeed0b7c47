/*
 * Appends hex to the caller's prefix builder, then parses it; reusing that builder would keep the
 * appended digits.
 */
package drawing;

import android.graphics.Color;
import android.graphics.Paint;

public class PaintHelper {
    /** Sets the paint colour to prefix + hex, e.g. "#4D" + "00BCD4" (hex without '#'). */
    public static void applyColor(StringBuilder prefix, String hex, Paint paint) {
        paint.setColor(Color.parseColor(prefix.append(hex).toString()));
    }
}
