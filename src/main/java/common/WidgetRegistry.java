/*
 * One shared registry whose public lists callers fill and walk directly. register sorts a view by
 * type, testing FontAwareTitle before FontAwareLabel, so a view that is both lands only in
 * titleWidgets. addWeatherView puts one view in both the label and card lists, so that view gets
 * font changes and daily refreshes. onDateChanged walks the cards in insertion order. Nothing here
 * removes entries or checks for duplicates, so a view added twice is updated twice.
 */
package common;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.font.FontCallback;
import app.widget.SpinnerView;
import battery.BatteryWidget;
import calendar.DateWidget;
import cards.WidgetCard;
import clock.ClockWidget;
import icons.HomeIcon;
import labels.FontAwareLabel;
import titles.FontAwareTitle;
import toggles.ToggleWidget;

/**
 * The home widgets Launcher updates: the lists applyTypeface restyles and onDateChanged refreshes,
 * and the clock, date, battery, toggle and drawer widgets the ticker and onStart reach.
 */
public class WidgetRegistry {
    public static final WidgetRegistry instance = new WidgetRegistry();
    public final List<HomeIcon> homeIcons = new ArrayList<>();
    public final List<FontAwareLabel> textWidgets = new ArrayList<>();
    public final List<WidgetCard> cardWidgets = new ArrayList<>();
    public final List<FontAwareTitle> titleWidgets = new ArrayList<>();
    public ClockWidget clockWidget;
    public DateWidget dateWidget;
    public ToggleWidget toggleWidget;
    public BatteryWidget batteryWidget;
    public DrawerWidget appDrawer;
    // Created by HomeLayout.
    public List<SpinnerView> spinners;

    // Titles and labels get the font applyTypeface gives them; other views are not kept.
    public void register(View view) {
        if (view instanceof FontAwareTitle) {
            titleWidgets.add((FontAwareTitle) view);
        } else if (view instanceof FontAwareLabel) {
            textWidgets.add((FontAwareLabel) view);
        }
    }

    /**
     * Same as register; any other kind of view passed here is dropped.
     */
    public void addFontView(View view) {
        register(view);
    }

    // Weather views take font changes and are refreshed on a new day.
    public void addWeatherView(FontCallback view) {
        textWidgets.add(view);
        cardWidgets.add(view);
    }

    public void onDateChanged() {
        // For each card, onReset always runs before onRefresh, and one card finishes before the
        // next starts.
        for (WidgetCard card : cardWidgets) {
            card.onReset();
            card.onRefresh();
        }
    }
}
