/*
 * Abstract builder: a subclass produces the home page when given the parent layout it belongs to.
 */
package common;

import android.widget.RelativeLayout;

/** Builds the home page that Launcher puts on its middle page. */
public abstract class HomeLayoutBase {
    public abstract RelativeLayout createHomePage(RelativeLayout parentLayout);
}
