/*
 * Static helpers used across the launcher: radio state checks, ViewPager transition effects, view
 * styling, popups and pages stacked on the launcher's fragment holder, locale and date formatting,
 * random picks, app launching with the password lock and recent-app list, widget app choice and
 * the rating prompt. Nearly every helper reaches the activity through Launcher.instance and the
 * settings through Preferences, so Launcher.instance must be set. Colour arguments are hex without
 * '#' unless noted.
 */
package common;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alvaria.visionarylauncher4.Launcher;
import com.alvaria.visionarylauncher4.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import action.ActionBuilder;
import apps.AppInfo;
import apps.AppScanner;
import core.IconConfig;
import icons.AppIconView;
import lock.PasswordActivity;
import music.PlayClickListener;
import strings.RecentAppsHelper;

/** Static helpers shared by the launcher's screens and widgets. */
public class AppUtils {
    // Accent colours (hex without '#'): randomColor picks among the first n, the theme screen offers them all.
    public static final String[] ACCENT_COLORS = {"00BCD4", "FF5722", "8BC34A", "E91E63", "FFC107",
            "9C27B0", "03A9F4", "F44336", "4CAF50", "FF9800"};
    /**
     * Case-insensitive name order, so "apple" sorts before "Banana". A null appName throws.
     */
    public static final Comparator<AppInfo> appComparator = new Comparator<AppInfo>() {
        @Override
        public int compare(AppInfo a, AppInfo b) {
            return a.appName.compareToIgnoreCase(b.appName);
        }
    };
    /**
     * One shared generator for all the random picks below.
     */
    public static final Random random = new Random();
    // The overlay shown by showDialog, removed by closePopup.
    public static View popupView;

    // Radio states

    public static boolean isWifiEnabled() {
        // Asked through the application context, so the service is tied to the application rather
        // than the activity.
        return ((WifiManager) Launcher.instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device with no Bluetooth adapter reports false.
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isMobileDataEnabled() {
        // Reads the global "mobile_data" value; when it is unset the default 0 counts as off.
        return android.provider.Settings.Global.getInt(Launcher.instance.getContentResolver(), "mobile_data", 0) == 1;
    }

    public static boolean isAirplaneModeOn() {
        // Any nonzero value counts as on.
        return android.provider.Settings.Global.getInt(Launcher.instance.getContentResolver(),
                android.provider.Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    // Page transition effects, numbered as pref_key__pager_animation_number stores them (9 = plain slide).
    public static ViewPager.PageTransformer getPageTransformer(final int number) {
        return new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float pos) {
                // pos is the page's offset in page widths: 0 is centred, -1 one page left, 1 one
                // page right.
                float a = Math.abs(pos), w = page.getWidth(), s;
                // Every property is reset first because pager pages are reused. Without this, a
                // rotation or alpha set at one position or by another effect would stay on the
                // page.
                page.setTranslationX(0);
                page.setAlpha(1);
                page.setScaleX(1);
                page.setScaleY(1);
                page.setRotation(0);
                page.setRotationY(0);
                page.setPivotX(w / 2);
                page.setPivotY(page.getHeight() / 2f);
                // Pages a full width or more away are left untransformed.
                if (a >= 1) return;
                switch (number) {
                    case 0: // depth: the next page rises from behind
                        if (pos > 0) {
                            // At pos 0.4: scale is 0.75 + 0.25 * 0.6 = 0.9 and alpha is 0.6. The
                            // translation of -0.4 w cancels the pager's slide, so the page stays
                            // in place while it grows and fades in.
                            s = 0.75f + 0.25f * (1 - pos);
                            page.setAlpha(1 - pos);
                            page.setTranslationX(-w * pos);
                            page.setScaleX(s);
                            page.setScaleY(s);
                        }
                        break;
                    case 1: // zoom out
                        // Scale stops at 0.85, and alpha maps the 0.85 to 1 range onto 0.5 to 1.
                        // At a = 0.1, scale is 0.9 and alpha is 0.5 + 0.05 / 0.15 * 0.5, about
                        // 0.67.
                        s = Math.max(0.85f, 1 - a);
                        page.setScaleX(s);
                        page.setScaleY(s);
                        page.setAlpha(0.5f + (s - 0.85f) / 0.15f * 0.5f);
                        break;
                    case 2: // cube
                        // The pivot sits on the edge that touches the centred page, so the two
                        // faces turn about their shared edge.
                        page.setPivotX(pos < 0 ? w : 0);
                        page.setRotationY(90 * pos);
                        break;
                    case 3: // rotate about the bottom centre
                        page.setPivotY(page.getHeight());
                        // Tilts 15 degrees per page width, with pages on the left tilting one way
                        // and pages on the right the other.
                        page.setRotation(-15 * pos);
                        break;
                    case 4: // fade in place
                        page.setTranslationX(-w * pos);
                        page.setAlpha(1 - a);
                        break;
                    case 5: // stack: the next page waits under the current one
                        if (pos > 0) page.setTranslationX(-w * pos);
                        break;
                    case 6: // flip
                        page.setTranslationX(-w * pos);
                        page.setRotationY(180 * pos);
                        // The page hides once turned past halfway, so its mirrored back is not
                        // shown.
                        page.setAlpha(a < 0.5f ? 1 : 0);
                        break;
                    case 7: // accordion
                        // The pivot sits on the outer edge, so each page folds toward the side
                        // away from the centre.
                        page.setPivotX(pos < 0 ? 0 : w);
                        page.setScaleX(1 - a);
                        break;
                    case 8: // scale
                        page.setScaleX(1 - a);
                        page.setScaleY(1 - a);
                        break;
                    // Any number outside 0 to 8 also lands here.
                    default: // 9: plain slide
                        break;
                }
            }
        };
    }

    // Views and window

    // Size is sp plus the user's font size offset from the default 14; bold is 1.
    public static void styleText(TextView view, int sp, int fontSize, String colorHex, Typeface typeface, int bold) {
        // sp 16 with fontSize 18 gives 20 sp; fontSize 14 leaves sp unchanged.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp + fontSize - 14);
        // Any string that is not a colour makes parseColor throw.
        view.setTextColor(Color.parseColor("#" + colorHex));
        view.setTypeface(typeface, bold == 1 ? Typeface.BOLD : Typeface.NORMAL);
    }

    public static void setRoundedBackground(View view, String fillHex, String strokeHex, int strokeWidth, int radius) {
        // Stroke width and radius are in pixels.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#" + fillHex));
        drawable.setStroke(strokeWidth, Color.parseColor("#" + strokeHex));
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    // Hex without '#'; a string that is not a colour throws, as at the failed package check.
    public static void setSystemBarColors(String statusHex, String navHex) {
        int status = Color.parseColor("#" + statusHex);
        int nav = Color.parseColor("#" + navHex);
        Window window = Launcher.instance.getWindow();
        window.setStatusBarColor(status);
        window.setNavigationBarColor(nav);
    }

    // The home pages' bar colours.
    public static void restoreSystemBars() {
        setSystemBarColors("00000000", "02000000");
    }

    // One popup at a time: a new one (e.g. the terms dialog shown again on resume) replaces it.
    public static void showDialog(View overlay, String tag) {
        // Any popup already shown is removed first, so showDialog keeps at most one.
        if (popupView != null) {
            closePopup();
        }
        popupView = overlay;
        Launcher.instance.fragmentHolder.addView(overlay, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void closePopup() {
        // Removes the current popup and clears the reference, so the next showDialog starts with
        // none.
        Launcher.instance.fragmentHolder.removeView(popupView);
        popupView = null;
    }

    public static void openPage(View page, String tag) {
        // The tag goes onto the launcher's screen stack before the page is added over the fragment
        // holder; nothing here pops it.
        Launcher.screenStack.push(tag);
        Launcher.instance.fragmentHolder.addView(page, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void hideSoftKeyboard() {
        Launcher launcher = Launcher.instance;
        // With no focused view, the decor view's window token is used, so the call still reaches
        // this window.
        View focus = launcher.getCurrentFocus();
        ((InputMethodManager) launcher.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                (focus != null ? focus : launcher.getWindow().getDecorView()).getWindowToken(), 0);
    }

    // A dimming layer with the text centred, shown while the launcher resets.
    public static RelativeLayout createLoadingLayer(int width, int unit, String text, String bgColor, String textColor) {
        Launcher launcher = Launcher.instance;
        RelativeLayout layer = new RelativeLayout(launcher);
        // Full height, but only the given width.
        layer.setLayoutParams(new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        // Unlike the hex helpers, bgColor and textColor go to parseColor as given, so they need
        // their leading '#'.
        layer.setBackgroundColor(Color.parseColor(bgColor));
        // Clickable, so touches stop at the layer instead of reaching the views below it.
        layer.setClickable(true);
        layer.setGravity(Gravity.CENTER);
        TextView textView = new TextView(launcher);
        textView.setText(text);
        textView.setTextColor(Color.parseColor(textColor));
        // unit * 3 in pixels: unit 12 gives 36 px text.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unit * 3);
        layer.addView(textView);
        return layer;
    }

    public static int getNavigationBarHeight() {
        Resources res = Launcher.instance.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // 0 when the platform defines no such dimension.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static AppIconView createAppIcon(AppInfo app, IconConfig config, int mode) {
        return new AppIconView(Launcher.instance, app, config, mode);
    }

    public static boolean hasItemAt(List<AppInfo> list, int index) {
        // False for a null list, an index past the end, or a null slot.
        return list != null && index < list.size() && list.get(index) != null;
    }

    // Settings, locale and version

    public static boolean supportsCustomKeyboard() {
        return Preferences.getSettings().isCustomKeyboardEnabled();
    }

    // The default home layout: dark mode, spinner animation on, plain slide between pages.
    public static void setDefaultLayout(HomeLayoutBase layout) {
        Settings settings = Preferences.getSettings();
        settings.putBoolean(R.string.pref_key__dark_mode, true);
        settings.putBoolean(R.string.pref_key__animation_status, true);
        // 9 selects the plain slide in getPageTransformer.
        settings.setPagerAnimation(9);
    }

    // Shows the "please wait" layer until the reset's recreate replaces the activity.
    public static void prepareReset() {
        // Shows the launcher's existing loading layer and recolours both system bars; nothing here
        // hides it again.
        Launcher.instance.loadingLayer.setVisibility(View.VISIBLE);
        setSystemBarColors("80000000", "80000000");
    }

    public static int getVersionCode() {
        try {
            return Launcher.instance.getPackageManager().getPackageInfo(Launcher.instance.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 1 when the package lookup fails.
            return 1;
        }
    }

    public static void updateLocale() {
        Resources res = Launcher.instance.getResources();
        Configuration config = res.getConfiguration();
        // The stored language code becomes the resources' locale, and updateConfiguration applies
        // it to resources read afterwards.
        config.setLocale(new Locale(Preferences.getSettings().getLanguage()));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    // Random picks

    public static String randomColor(int count) {
        // count must be between 1 and the array's 10 entries: 0 makes nextInt throw, and more than
        // 10 can index past the array.
        return ACCENT_COLORS[random.nextInt(count)];
    }

    public static int randomColorIndex(int count) {
        // Returns 0 to count - 1; count must be positive.
        return random.nextInt(count);
    }

    public static int randomIndex(int size) {
        return random.nextInt(size);
    }

    // Formatting

    public static String formatTime(long ms) {
        // Minutes are not wrapped into hours: 215000 ms gives "3:35" and 3725000 ms gives "62:05".
        return String.format(Locale.US, "%d:%02d", ms / 60000, ms / 1000 % 60);
    }

    // Short day name of today + offset, in the app's language.
    public static String getDayName(int offset) {
        String language = Preferences.getSettings().getLanguage();
        Calendar calendar = Calendar.getInstance();
        // Offset 0 is today and 1 is tomorrow; adding days rolls over month and year ends.
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        // "en" uses Locale.ENGLISH; any other code builds a locale from it.
        return new SimpleDateFormat("EEE", "en".equals(language) ? Locale.ENGLISH : new Locale(language)).format(calendar.getTime());
    }

    public static String formatDayName(String englishName) {
        return translateName(englishName, false);
    }

    public static String formatMonthName(String englishName) {
        return translateName(englishName, true);
    }

    // An English day or month name in the app's language (unchanged for "en").
    public static String translateName(String englishName, boolean month) {
        String language = Preferences.getSettings().getLanguage();
        if ("en".equals(language)) return englishName;
        DateFormatSymbols en = DateFormatSymbols.getInstance(Locale.ENGLISH);
        DateFormatSymbols local = DateFormatSymbols.getInstance(new Locale(language));
        // The index found in the English array is reused in the local one: getWeekdays puts Sunday
        // at 1 with an empty 0, and getMonths puts January at 0. Matching is exact, so "monday" is
        // not found.
        int index = Arrays.asList(month ? en.getMonths() : en.getWeekdays()).indexOf(englishName);
        // A name that is not found is returned unchanged.
        return index < 0 ? englishName : (month ? local.getMonths() : local.getWeekdays())[index];
    }

    // A stored Celsius temperature in the unit the settings hold.
    public static int formatTemp(int celsius) {
        // The float result is rounded: 25 gives 77, 21 gives 69.8 rounded to 70, and -40 stays
        // -40. Any unit other than "F" or "f" leaves the value in Celsius.
        return "F".equalsIgnoreCase(Preferences.getSettings().getTemperatureUnit()) ? Math.round(celsius * 9 / 5f + 32) : celsius;
    }

    // Launching

    public static void launchApp(String pkg, String activity) {
        Launcher launcher = Launcher.instance;
        // With no activity, the package's own launch intent is used. That intent is null for a
        // package with no launch activity or one no longer installed.
        Intent intent = activity == null ? launcher.getPackageManager().getLaunchIntentForPackage(pkg)
                : new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(pkg, activity);
        // With no intent, nothing is launched and no error is shown.
        if (intent == null) return;
        // NEW_TASK starts the app in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launcher.startActivity(intent);
    }

    public static void launchPackage(String pkg) {
        launchApp(pkg, null);
    }

    // The password screen (lock.PasswordActivity reads the request code from its extras too); with an
    // app, its pkgName, activityName and appName come back with the answer to Launcher.onActivityResult.
    public static void askPassword(int requestCode, String pkgName, String activityName, String appName) {
        Intent intent = new Intent(Launcher.instance, PasswordActivity.class).putExtra("requestCode", requestCode);
        if (pkgName != null) {
            intent.putExtra("pkgName", pkgName).putExtra("activityName", activityName).putExtra("appName", appName);
        }
        // The same code is used as the result request code, so onActivityResult can tell the
        // answers apart.
        Launcher.instance.startActivityForResult(intent, requestCode);
    }

    // A locked request asks for the password first (result 1001 comes back to Launcher.onActivityResult);
    // the caller sets isLocked (false once the password was given); any other app is launched and put
    // first in the recent apps.
    public static void handleLaunchRequest(LaunchRequest request) {
        if (request.isLocked) {
            // A locked app goes through request 1003 and returns at once; the launch and the
            // recent-apps update happen only on a later, unlocked request.
            askPassword(1003, request.packageName, request.activityName, request.appName);
            return;
        }
        launchApp(request.packageName, request.activityName);
        Settings settings = Preferences.getSettings();
        // Entries take the form appName##package##activity, and the stored list joins them with
        // "//", ending in "//".
        String entry = request.appName + "##" + request.packageName + "##" + request.activityName;
        StringBuilder recent = new StringBuilder(entry).append("//");
        String old = settings.getRecentApps();
        int count = 1;
        if (old != null) {
            for (String e : old.split("//")) {
                // count starts at 1 for the new entry, so at most MAX_RECENT_APPS entries are
                // kept. A copy of the new entry further down is dropped, so relaunching an app
                // moves it to the front: "B//A//C//" becomes "A//B//C//" after launching A. Empty
                // pieces are skipped.
                if (count < RecentAppsHelper.MAX_RECENT_APPS && !e.isEmpty() && !e.equals(entry)) {
                    recent.append(e).append("//");
                    count++;
                }
            }
        }
        // Saved even when launchApp found no intent to start.
        settings.setRecentApps(recent.toString());
    }

    // Long press on the clock, calendar or battery widget: choose the app its tap opens.
    public static void sendEvent(ActionBuilder action, String event) {
        // Final because the dialog listener below reads them after this method returns.
        final int changedKey, pkgKey;
        // Only CLOCK and CALENDER have their own keys; any other kind, BATTERY included, uses the
        // battery keys. A null kind throws.
        switch (action.kind) {
            case "CLOCK":
                changedKey = R.string.pref_key__is_default_clock_changed;
                pkgKey = R.string.pref_key__default_clock_activity_pkg;
                break;
            case "CALENDER":
                changedKey = R.string.pref_key__is_default_calender_changed;
                pkgKey = R.string.pref_key__default_calender_activity_pkg;
                break;
            default:
                changedKey = R.string.pref_key__is_default_battery_changed;
                pkgKey = R.string.pref_key__default_battery_activity_pkg;
                break;
        }
        Launcher launcher = Launcher.instance;
        // Queried fresh each time rather than taken from the cached app list, then sorted so the
        // dialog rows follow name order. which later indexes this same sorted list.
        final List<AppInfo> apps = AppScanner.queryLaunchable(launcher.getPackageManager());
        Collections.sort(apps, appComparator);
        String[] labels = new String[apps.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = apps.get(i).appName;
        new AlertDialog.Builder(launcher)
                .setTitle(R.string.choose_app)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Settings settings = Preferences.getSettings();
                        settings.putBoolean(changedKey, true);
                        // Only the package name is stored. The changed flag, set just before,
                        // marks that a choice exists.
                        settings.putString(pkgKey, apps.get(which).packageName);
                    }
                })
                .show();
    }

    // Rating: every counted resume adds one launch; at the interval the prompt asks until it is answered with Rate.
    public static void showRatingIfNeeded() {
        final Settings settings = Preferences.getSettings();
        // Once Rate has stored the flag, every later call returns here without counting.
        if (settings.getBoolean(R.string.pref_key__is_rating_done, false)) return;
        // The count grows on every call, before the check. With an interval of 5, the fifth call
        // shows the prompt. Later sets the count back to 1, so the fourth call after that shows it
        // again. Dismissing without a button leaves the count high, so every following call shows
        // the prompt.
        int count = settings.getLaunchCount() + 1;
        settings.setLaunchCount(count);
        if (count < settings.getRatingInterval()) return;
        final Launcher launcher = Launcher.instance;
        new AlertDialog.Builder(launcher)
                .setTitle(R.string.rate_us)
                .setMessage(R.string.rate_us_message)
                .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is stored before the store page is opened, so it is already set
                        // if starting that activity fails.
                        settings.putBoolean(R.string.pref_key__is_rating_done, true);
                        launcher.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + launcher.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                })
                .setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        settings.setLaunchCount(1);
                    }
                })
                .show();
    }

    // Music

    // The home gear button does what the player's play button does.
    public static void handlePlaybackClick() {
        // A new listener is made on each click and called with a null view, so its action cannot
        // depend on the view.
        new PlayClickListener(Launcher.instance.musicPlayer).onClick(null);
    }
}
