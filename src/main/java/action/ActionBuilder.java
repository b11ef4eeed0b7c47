/*
 * Records which home widget an event concerns. create sets kind and returns the same object, so
 * the call can be passed straight on.
 */
package action;

/** A widget's BIND_VIEW event: kind names the widget ("CLOCK", "CALENDER", "BATTERY"). */
public class ActionBuilder {
    public String kind;

    public ActionBuilder create(String kind) {
        this.kind = kind;
        return this;
    }
}
