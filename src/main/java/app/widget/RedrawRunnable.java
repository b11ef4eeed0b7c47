/*
 * Deferred task holding a WeatherView: when run, it calls refreshData and invalidate only if the
 * view's attached flag is still set.
 */
package app.widget;

public class RedrawRunnable implements Runnable {
    public final WeatherView owner;

    public RedrawRunnable(WeatherView weatherView) {
        this.owner = weatherView;
    }

    @Override
    public void run() {
        WeatherView weatherView = this.owner;
        if (!weatherView.attached) {
            return;
        }
        weatherView.refreshData();
        this.owner.invalidate();
    }
}
