/*
 * Builds the slide-and-scale animations for the home panels. slideIn and slideOut only choose the
 * start and end values. slide joins a scale about the given pivot with a horizontal move in one
 * set, so both run over the same 300 ms. The slide distance equals pivotX: a pivot of (540, 960)
 * moves the panel 540 px.
 */
package anim;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/** The home panels' slide animations: 300 ms, scaling about the pivot (in pixels) while sliding. */
public class AnimationFactory {
    // Grows from the pivot while sliding in from the left.
    public static Animation slideIn(int pivotX, int pivotY) {
        // Starts pivotX pixels to the left at zero size and ends in place at full size.
        return slide(0f, 1f, -pivotX, 0, pivotX, pivotY);
    }

    // Shrinks into the pivot while sliding out to the right.
    public static Animation slideOut(int pivotX, int pivotY) {
        // Ends pivotX pixels to the right at zero size. Fill-after is not set here.
        return slide(1f, 0f, 0, pivotX, pivotX, pivotY);
    }

    public static Animation slide(float fromScale, float toScale, float fromX, float toX, int pivotX, int pivotY) {
        // true makes the children share the set's interpolator, and the duration set on the set
        // applies to both children.
        AnimationSet set = new AnimationSet(true);
        // This constructor takes the pivot as absolute pixels within the view, not as a fraction.
        set.addAnimation(new ScaleAnimation(fromScale, toScale, fromScale, toScale, pivotX, pivotY));
        set.addAnimation(new TranslateAnimation(fromX, toX, 0, 0));
        set.setDuration(300);
        return set;
    }
}
