/*
 * Toast helper that reads the text through a separate context, so the context that shows the toast
 * and the one supplying strings can differ.
 */
package messages;

import android.content.Context;
import android.widget.Toast;

public class MessageHelper {
    /** Shows the string resId (read through textContext) as a toast; duration is a Toast length. */
    public static void showMessage(Context context, int resId, Context textContext, int duration) {
        Toast.makeText(context, textContext.getString(resId), duration).show();
    }
}
