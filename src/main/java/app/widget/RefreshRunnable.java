/*
 * Deferred refresh task: if its view is still attached, it recomputes the date text and requests a
 * redraw.
 */
package app.widget;

public class RefreshRunnable implements Runnable {
    public final CalendarIconView view;
    public RefreshRunnable(CalendarIconView view) {
        this.view = view;
    }
    @Override
    public void run() {
        if (!view.attached) {
            return;
        }
        view.updateDate();
        view.invalidate();
    }
}
