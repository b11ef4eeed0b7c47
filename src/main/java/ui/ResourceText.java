/*
 * Looks up a string resource through the given context and sets it as the TextView's text.
 */
package ui;

import android.content.Context;
import android.widget.TextView;

public class ResourceText {
    public static void set(Context context, int resId, TextView view) {
        view.setText(context.getString(resId));
    }
}
