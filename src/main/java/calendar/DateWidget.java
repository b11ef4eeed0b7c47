package calendar;

/** Marks the home date widget in the widget registry. */
public interface DateWidget {
}
