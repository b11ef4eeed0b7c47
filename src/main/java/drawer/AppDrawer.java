/*
 * The constructor only finds the panel layer and seeds both label styles from the launcher font.
 * init must run before anything else, since it creates every view the other methods use. init ends
 * with showApps, which stores the app list, rebuilds the favourites from the saved recents and
 * calls showSections. showSections filters allApps by the search text and hands the result to
 * AppSectionAdapter, which regroups it. Typing, the grid and list buttons, and close all lead back
 * to showSections.
 */
package drawer;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaria.visionarylauncher4.Launcher;
import com.alvaria.visionarylauncher4.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import apps.AppInfo;
import common.AppUtils;
import common.DrawerWidget;
import common.Preferences;
import common.TextStyle;
import ui.ColorFilters;

/**
 * The app drawer in the dock's sliding panel (slidingLayoutAllApps): title, favourites row (the
 * recent apps), the apps in letter sections as a grid or a list, and a bottom bar with the close
 * icon, the search field and the grid and list buttons.
 */
public class AppDrawer implements DrawerWidget {
    public final RelativeLayout layer;
    public final Context context;
    /**
     * Replaced by showApps; showSections always filters from this full list, so clearing the
     * search brings every app back.
     */
    public List<AppInfo> allApps = new ArrayList<>();
    /**
     * Filled in place by showRecentApps; FavoriteAdapter holds this same list object, so it must
     * not be reassigned.
     */
    public final List<AppInfo> recentApps = new ArrayList<>();
    /**
     * Separate instances, both seeded from the launcher font: grid cells and favourites share
     * gridStyle, and list rows share listStyle.
     */
    public final TextStyle gridStyle = new TextStyle();
    public final TextStyle listStyle = new TextStyle();
    public TextView titleView;
    public TextView searchHintView;
    public EditText searchField;
    public RecyclerView favoritesView;
    public FavoriteAdapter favoriteAdapter;
    public RecyclerView appGridView;
    public LinearLayoutManager appLayoutManager;
    public AppSectionAdapter appAdapter;
    public LinearLayout bottomBar;
    public ImageView menuIcon;
    public ImageView gridButton;
    public ImageView listButton;
    public View loadingView;

    public AppDrawer(RelativeLayout inflatedDockLayout) {
        layer = (RelativeLayout) inflatedDockLayout.findViewById(R.id.slidingLayoutAllApps);
        context = inflatedDockLayout.getContext();
        gridStyle.typeface = listStyle.typeface = Launcher.instance.fontTypeface;
        gridStyle.textSize = listStyle.textSize = Launcher.instance.fontSize;
    }

    public void init() {
        Launcher launcher = Launcher.instance;
        int unit = launcher.unitSize;
        int screenWidth = launcher.screenWidth;
        String accent = launcher.accentColor;

        titleView = new TextView(context);
        // Generated ids let the favourites and the app list place themselves by RelativeLayout
        // rules below this view.
        titleView.setId(View.generateViewId());
        titleView.setText(R.string.apps);
        AppUtils.styleText(titleView, 18, launcher.fontSize, launcher.fontColor, launcher.fontTypeface, 1);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.topMargin = unit * 4;
        layer.addView(titleView, titleParams);

        favoritesView = new RecyclerView(context);
        favoritesView.setId(View.generateViewId());
        favoritesView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        favoriteAdapter = new FavoriteAdapter(recentApps, gridStyle);
        favoritesView.setAdapter(favoriteAdapter);
        // The favourites row is a quarter of the screen width tall, matching FavoriteAdapter's
        // cell height.
        RelativeLayout.LayoutParams favoritesParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth / 4);
        favoritesParams.addRule(RelativeLayout.BELOW, titleView.getId());
        favoritesParams.topMargin = unit;
        layer.addView(favoritesView, favoritesParams);

        bottomBar = new LinearLayout(context);
        bottomBar.setId(View.generateViewId());
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setPadding(unit * 2, 0, unit * 2, 0);
        // The bar must exist before barIcon, which adds each icon to it; its children line up as
        // close icon, search box, grid button, list button.
        AppUtils.setRoundedBackground(bottomBar, "4D" + accent, accent, unit / 5, 50);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, unit * 8);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        barParams.setMargins(unit * 2, 0, unit * 2, unit * 3);
        layer.addView(bottomBar, barParams);

        menuIcon = barIcon(R.drawable.arrow_down, "#66" + accent);
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        FrameLayout searchBox = new FrameLayout(context);
        // Width 0 with weight 1 lets the search box take all the bar space the fixed 6-unit icons
        // leave.
        bottomBar.addView(searchBox, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        searchField = new EditText(context);
        searchField.setBackgroundColor(Color.TRANSPARENT);
        searchField.setSingleLine(true);
        searchField.setInputType(InputType.TYPE_CLASS_TEXT);
        searchField.setGravity(Gravity.CENTER_VERTICAL);
        AppUtils.styleText(searchField, 14, launcher.fontSize, launcher.fontColor, launcher.fontTypeface, 0);
        searchBox.addView(searchField, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Shown over the empty field, in the app's font.
        searchHintView = new TextView(context);
        searchHintView.setText(R.string.search_apps);
        searchHintView.setGravity(Gravity.CENTER_VERTICAL);
        // Matching the field's left padding puts the hint text where typed text starts.
        searchHintView.setPadding(searchField.getPaddingLeft(), 0, 0, 0);
        AppUtils.styleText(searchHintView, 14, launcher.fontSize, "80" + launcher.fontColor, launcher.fontTypeface, 0);
        searchBox.addView(searchHintView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // Any edit, including close clearing the field, shows or hides the hint and
                // refilters.
                searchHintView.setVisibility(text.length() == 0 ? View.VISIBLE : View.GONE);
                showSections();
            }
        });

        gridButton = barIcon(R.drawable.grid_view, "#66" + accent);
        listButton = barIcon(R.drawable.list_view, "#66" + accent);
        gridButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setListType("GRID_TYPE");
            }
        });
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setListType("LIST_TYPE");
            }
        });
        // The buttons are tinted from the stored list type at start, not only after a tap.
        tintListButtons();

        appGridView = new RecyclerView(context);
        appLayoutManager = new LinearLayoutManager(context);
        appGridView.setLayoutManager(appLayoutManager);
        // The adapter takes this drawer for its styles; its sections are filled later by
        // showSections.
        appAdapter = new AppSectionAdapter(this);
        appGridView.setAdapter(appAdapter);
        RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gridParams.addRule(RelativeLayout.BELOW, favoritesView.getId());
        // Between the favourites and the bar, the app list fills whatever height is left.
        gridParams.addRule(RelativeLayout.ABOVE, bottomBar.getId());
        layer.addView(appGridView, gridParams);

        // The spinner stays centred until showApps hides it, and it is created before that call
        // because showApps sets its visibility.
        loadingView = new ProgressBar(context);
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(unit * 8, unit * 8);
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layer.addView(loadingView, loadingParams);

        // Must come last: it uses favoriteAdapter, appAdapter, searchField and loadingView.
        showApps(Preferences.getAppListManager().apps);
    }

    private ImageView barIcon(int drawable, String colorArgb) {
        int unit = Launcher.instance.unitSize;
        ImageView icon = new ImageView(context);
        icon.setImageResource(drawable);
        icon.setColorFilter(Color.parseColor(colorArgb));
        // Each icon is a 6-unit square with a 1-unit padding on every side.
        icon.setPadding(unit, unit, unit, unit);
        bottomBar.addView(icon, new LinearLayout.LayoutParams(unit * 6, unit * 6));
        return icon;
    }

    // The chosen list type is full accent, the other faded.
    private void tintListButtons() {
        // The stored type is compared to "GRID_TYPE", and any other value, including null, counts
        // as list.
        boolean grid = "GRID_TYPE".equals(Preferences.getSettings().getAppListType());
        String accent = Launcher.instance.accentColor;
        ColorFilters.apply(new StringBuilder(grid ? "#" : "#66"), accent, gridButton);
        ColorFilters.apply(new StringBuilder(grid ? "#66" : "#"), accent, listButton);
    }

    public void setListType(String type) {
        // Saves first so that tintListButtons and the section binds read the new type;
        // showSections then rebinds every section with its new layout.
        Preferences.getSettings().setAppListType(type);
        tintListButtons();
        showSections();
    }

    // Shows the installed apps; the search text keeps filtering them.
    public void showApps(List<AppInfo> apps) {
        // Stores the given list and refreshes both the favourites and the sections, with the
        // current search text still applied.
        allApps = apps;
        showRecentApps();
        showSections();
        loadingView.setVisibility(View.GONE);
    }

    // The recent apps saved by AppUtils.handleLaunchRequest ("label##package##activity//"), still installed.
    public void showRecentApps() {
        recentApps.clear();
        String saved = Preferences.getSettings().getRecentApps();
        if (saved != null) {
            // Java's split drops trailing empty strings, so "A##p##a//" yields one entry. Entries
            // without three parts, or whose app is no longer found, are skipped, and the saved
            // order is kept.
            for (String entry : saved.split("//")) {
                String[] parts = entry.split("##");
                // findApp is given the activity, then the package, from parts[2] and parts[1].
                AppInfo app = parts.length == 3 ? Preferences.getAppListManager().findApp(parts[2], parts[1]) : null;
                if (app != null) {
                    recentApps.add(app);
                }
            }
        }
        favoriteAdapter.notifyDataSetChanged();
    }

    public void showSections() {
        // An empty or blank query becomes "" and every name contains it, so all apps show; " ma "
        // becomes "ma" and matches Maps or Email.
        String query = searchField.getText().toString().trim().toLowerCase();
        List<AppInfo> shown = new ArrayList<>();
        for (AppInfo app : allApps) {
            if (app.appName.toLowerCase().contains(query)) {
                shown.add(app);
            }
        }
        // setApps regroups the filtered list and notifies, replacing all sections.
        appAdapter.setApps(shown);
    }

    public void close() {
        // Clearing the text fires afterTextChanged, so the hint returns and the full list is shown
        // the next time the drawer opens.
        Launcher.instance.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        searchField.setText("");
        AppUtils.hideSoftKeyboard();
    }
}
