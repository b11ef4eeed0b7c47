package clock;

/** Marks the home clock widget in the widget registry. */
public interface ClockWidget {
}
