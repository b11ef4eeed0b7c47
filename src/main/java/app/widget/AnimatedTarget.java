/*
 * One switch a caller flips to start or stop a view's animation.
 */
package app.widget;

/** A view whose animation can be switched on and off. */
public interface AnimatedTarget {
    void setSpinning(boolean spinning);
}
