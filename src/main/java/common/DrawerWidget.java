package common;

/** The app drawer as the widget registry holds it (drawer.AppDrawer). */
public interface DrawerWidget {
}
