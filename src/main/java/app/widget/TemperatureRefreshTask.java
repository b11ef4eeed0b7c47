/*
 * One-shot task that refreshes a TemperatureView's label and redraws it, doing nothing once the
 * view has detached.
 */
package app.widget;

public class TemperatureRefreshTask implements Runnable {
    public final TemperatureView view;

    public TemperatureRefreshTask(TemperatureView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!view.attached) {
            return;
        }
        view.updateTemperature();
        view.invalidate();
    }
}
