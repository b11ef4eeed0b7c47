/*
 * Refreshes a ClockTextView's time and redraws it, and does nothing if the view is no longer
 * attached.
 */
package app.widget;

public class ClockUpdater implements Runnable {

    public final ClockTextView clock;

    public ClockUpdater(ClockTextView clock) {
        this.clock = clock;
    }

    @Override
    public void run() {
        if (!clock.attached) {
            return;
        }

        clock.updateTime();
        clock.invalidate();
    }
}
