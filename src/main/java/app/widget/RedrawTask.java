/*
 * Delayed job that retints and redraws a QuickSettingsView only while it is still attached.
 */
package app.widget;

public class RedrawTask implements Runnable {
  public final QuickSettingsView view;

  public RedrawTask(QuickSettingsView item) {
    view = item;
  }

  @Override
  public void run() {
    if (!view.attached) {
      return;
    }
    view.updateIcons();
    view.invalidate();
  }
}
