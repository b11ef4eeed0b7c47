package ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alvaria.visionarylauncher4.Launcher;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import common.AppGlobals;

/** Gestures on the empty home page: a long press zooms out to edit mode, a swipe up opens the drawer. */
public class HomeTouchListener implements View.OnTouchListener {
    public final GestureDetector detector;

    public HomeTouchListener(Context context, final Launcher launcher) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                // Scaled only once, guarded by the shared flag like the home widgets do.
                if (!AppGlobals.editModeActive) {
                    Launcher.animateScale(launcher.mainPager, 1f, 0.8f, true);
                    AppGlobals.editModeActive = true;
                }
            }

            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                // Upward and more vertical than horizontal.
                if (start != null && end.getY() < start.getY() && Math.abs(velocityY) > Math.abs(velocityX)) {
                    launcher.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
