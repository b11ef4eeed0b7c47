/*
 * Copies the temperature unit from an ArrowLabelView's data into the view and redraws it, skipped
 * once detached.
 */
package app.widget;

public class ValueRefreshTask implements Runnable {
    public final ArrowLabelView view;

    public ValueRefreshTask(ArrowLabelView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!view.attached) {
            return;
        }
        view.unit = this.view.data.getTemperatureUnit();
        view.invalidate();
    }
}
