/*
 * Deferred task for a BatteryView: when run, it rereads the level and invalidates, but only if the
 * view is still attached.
 */
package app.widget;

public class BatteryRedrawRunnable implements Runnable {
    public final BatteryView owner;

    public BatteryRedrawRunnable(BatteryView batteryView) {
        this.owner = batteryView;
    }

    @Override
    public void run() {
        BatteryView batteryView = this.owner;
        if (!batteryView.attached) {
            return;
        }
        batteryView.updateLevel();
        this.owner.invalidate();
    }
}
