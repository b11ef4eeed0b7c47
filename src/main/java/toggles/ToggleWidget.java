package toggles;

/** Marks the home quick-settings toggles widget in the widget registry. */
public interface ToggleWidget {
}
