/*
 * Wraps an Android GestureDetector behind an abstract touch listener. Subclasses supply
 * onLongPress, onSwipe and handleTouch, and onTouch drives all three for each event in a fixed
 * order.
 */
package util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for the home widgets: a long press calls onLongPress(), a scroll or fling calls
 * onSwipe(), and every raw event then goes to handleTouch(), where the widget tells a tap itself.
 */
public abstract class GestureListener implements View.OnTouchListener {
    public final GestureDetector detector;

    public GestureListener(Context context) {
        // The detector is built once per listener. onScroll and onFling both map to onSwipe, so a
        // subclass cannot tell a drag from a fling; returning true marks the gesture as handled
        // inside the detector.
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent event) {
                GestureListener.this.onLongPress();
            }

            @Override
            public boolean onScroll(MotionEvent start, MotionEvent event, float distanceX, float distanceY) {
                onSwipe();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent start, MotionEvent event, float velocityX, float velocityY) {
                onSwipe();
                return true;
            }
        });
    }

    public abstract void onLongPress();

    public abstract void onSwipe();

    public abstract void handleTouch(View view, MotionEvent event);

    // The detector sees the event first, so a swipe ending on ACTION_UP is flagged before
    // handleTouch checks for a tap.
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        detector.onTouchEvent(event);
        handleTouch(view, event);
        // Returning true claims the gesture, so the view keeps receiving the MOVE and UP events
        // that follow DOWN.
        return true;
    }
}
