package battery;

/** Marks the home battery widget in the widget registry. */
public interface BatteryWidget {
}
