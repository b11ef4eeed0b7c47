/*
 * Builds RelativeLayout.LayoutParams with one rule in a single call.
 */
package params;

import android.widget.RelativeLayout;

public class RelativeParams {
    /** RelativeLayout params of the given size with one layout rule (e.g. 13 = CENTER_IN_PARENT). */
    public static RelativeLayout.LayoutParams withRule(int width, int height, int rule) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        // addRule(int) sets the rule without an anchor id, so rules that need another view, such
        // as BELOW, don't fit this helper.
        params.addRule(rule);
        return params;
    }
}
