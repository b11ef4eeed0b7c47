/*
 * Maps each setting to one key in the private "settings" file, together with the default its
 * getter returns while that key is absent. Preferences.getSettings creates the shared instance and
 * stores it in the static field. The reset methods delete keys instead of writing values, so the
 * getters' defaults take over again. Passing null to a string setter removes its key in the same
 * way, because putString treats null as a removal.
 */
package common;

import android.content.Context;
import android.graphics.Typeface;

import com.alvaria.visionarylauncher4.R;

/**
 * The app's settings: typed accessors over the "settings" preference file. Each accessor reads or
 * writes one key; where callers use two names for one value both read the same key.
 */
public class Settings extends BasePreferences {
    /**
     * Filled by Preferences.getSettings on first use, so code that reads it directly sees null
     * until then.
     */
    public static Settings instance;

    public Settings(Context context) {
        // Every Settings object names the same file, so any two instances read and write one
        // shared store.
        super(context, "settings");
    }

    // Theme and layout

    public String getThemePackage() {
        // The default is this app's own package name, and reads return that value again after
        // setThemePackage(null) removes the key.
        return getString(R.string.pref_key__theme_package, context.getPackageName());
    }

    public void setThemePackage(String themePackage) {
        putString(R.string.pref_key__theme_package, themePackage);
    }

    public String getThemeName() {
        return getString(R.string.pref_key__theme_name, "default");
    }

    public String getAppListType() {
        // The value is stored as a plain string: "GRID_TYPE" comes back on a fresh install, and
        // any other value passes through unchecked.
        return getString(R.string.pref_key__app_list_type, "GRID_TYPE");
    }

    public void setAppListType(String type) {
        putString(R.string.pref_key__app_list_type, type);
    }

    public int getPagerAnimation() {
        // The number is stored exactly as given, with no range check, and 9 is returned while the
        // key is absent.
        return getInt(R.string.pref_key__pager_animation_number, 9);
    }

    public void setPagerAnimation(int number) {
        putInt(R.string.pref_key__pager_animation_number, number);
    }

    public String getWallpaper() {
        // Returns the literal "defaultWall" until a wallpaper string is saved.
        return getString(R.string.pref_key__background, "defaultWall");
    }

    public void setWallpaper(String wallpaper) {
        putString(R.string.pref_key__background, wallpaper);
    }

    public int getWallpaperColorIndex() {
        return getInt(R.string.pref_key__wallpaper_color_index, 0);
    }

    public String getLanguage() {
        return getString(R.string.pref_key__language_code, "en");
    }

    public String getRecentApps() {
        // Returns null on a fresh install and after the list is cleared, so callers must check for
        // null before splitting the entries.
        return getString(R.string.pref_key__recent_apps, null);
    }

    // Entries are "label##package##activity//", newest first; null clears them.
    public void setRecentApps(String recentApps) {
        putString(R.string.pref_key__recent_apps, recentApps);
    }

    // Accent colours (hex without '#') and their colour indexes

    public String getAccentColor() {
        // Reads the home accent key, which is the one setHomeAccentColor writes; the default is
        // six hex digits without '#', the same format putColor uses.
        return getString(R.string.pref_key__home_accent_color, "00BCD4");
    }

    public void setHomeAccentColor(String color) {
        putString(R.string.pref_key__home_accent_color, color);
    }

    public void setDockAccentColor(String color) {
        putString(R.string.pref_key__dock_accent_color, color);
    }

    public void setMusicAccentColor(String color) {
        putString(R.string.pref_key__music_accent_color, color);
    }

    public void setNotesAccentColor(String color) {
        putString(R.string.pref_key__notes_accent_color, color);
    }

    public void setQuotesAccentColor(String color) {
        putString(R.string.pref_key__quotes_accent_color, color);
    }

    public void setWidgetAccentColor(String color) {
        putString(R.string.pref_key__widget_accent_color, color);
    }

    /**
     * Each area keeps its colour string and its index under separate keys, so changing one leaves
     * the other as it was.
     */
    public void setHomeAccentIndex(int index) {
        putInt(R.string.pref_key__home_accent_index, index);
    }

    public void setDockAccentIndex(int index) {
        putInt(R.string.pref_key__dock_accent_index, index);
    }

    public void setMusicAccentIndex(int index) {
        putInt(R.string.pref_key__music_accent_index, index);
    }

    public void setNotesAccentIndex(int index) {
        putInt(R.string.pref_key__notes_accent_index, index);
    }

    public void setQuotesAccentIndex(int index) {
        putInt(R.string.pref_key__quotes_accent_index, index);
    }

    public void setWidgetAccentIndex(int index) {
        putInt(R.string.pref_key__widget_accent_index, index);
    }

    public void resetWidgetColors() {
        // Deletes both widget keys in one apply, so the colour and the index revert together.
        remove(R.string.pref_key__widget_accent_color, R.string.pref_key__widget_accent_index);
    }

    public void resetDockColors() {
        remove(R.string.pref_key__dock_accent_color, R.string.pref_key__dock_accent_index);
    }

    public void resetIconColors() {
        // This reset covers three icon keys, including the flag that records whether a colour was
        // set on the white icon.
        remove(R.string.pref_key__white_icon_color, R.string.pref_key__is_color_set_on_white_icon,
                R.string.pref_key__icon_shape_color);
    }

    // Font

    // An asset path; "" is the default font.
    public String getFontPath() {
        return getString(R.string.pref_key__font_path, "");
    }

    public void setFontPath(String path) {
        // Passing null removes the key, and getFontPath then returns "", the default font.
        putString(R.string.pref_key__font_path, path);
    }

    public int getFontSize() {
        return getInt(R.string.pref_key__font_size, 14);
    }

    public void setFontSize(int size) {
        putInt(R.string.pref_key__font_size, size);
    }

    public Typeface getTypeface() {
        String path = getFontPath();
        // createFromAsset runs on every call and throws a RuntimeException when the asset path
        // does not exist; an empty path never reaches it.
        return path.isEmpty() ? Typeface.DEFAULT : Typeface.createFromAsset(context.getAssets(), path);
    }

    public void resetFontSettings() {
        // Also removes the font colour key, so colour, size and path all return to their defaults
        // together.
        remove(R.string.pref_key__font_color, R.string.pref_key__font_size, R.string.pref_key__font_path);
    }

    // Icon sizes, in percent: width and height of the screen width, the image of the icon shape

    public int getIconWidthPercent() {
        // Width and height both default to 20 percent of the screen width, so an unset icon cell
        // comes out square.
        return getInt(R.string.pref_key__icon_width_per, 20);
    }

    public int getIconHeightPercent() {
        return getInt(R.string.pref_key__icon_height_per, 20);
    }

    public int getIconImageWidthPercent() {
        // Both image percentages default to 60 and stay equal until one of them is changed.
        return getInt(R.string.pref_key__icon_image_width_per, 60);
    }

    public int getIconImageHeightPercent() {
        return getInt(R.string.pref_key__icon_image_height_per, 60);
    }

    public int getIconSize() {
        return getInt(R.string.pref_key__icon_size, 100);
    }

    // Terms, ads, rating, restart

    public boolean isTermsPending() {
        // Returns true on a fresh install, so the terms count as pending until
        // setTermsPending(false) is stored.
        return getBoolean(R.string.pref_key__terms_pending, true);
    }

    public void setTermsPending(boolean pending) {
        putBoolean(R.string.pref_key__terms_pending, pending);
    }

    public boolean isAdsEnabled() {
        // Reads the show-ads key, which neither setAdsCount nor setCanShowAds writes, so it stays
        // true unless false is stored under that key.
        return getBoolean(R.string.pref_key__show_ads_key, true);
    }

    public void setAdsCount(int count) {
        putInt(R.string.pref_key__ads_count_value_key, count);
    }

    public void setCanShowAds(boolean canShow) {
        putBoolean(R.string.pref_key__can_show_ads, canShow);
    }

    public int getLaunchCount() {
        // Returns 0 until setLaunchCount writes a value; this class never increments the count
        // itself.
        return getInt(R.string.pref_key__launch_count, 0);
    }

    public void setLaunchCount(int count) {
        putInt(R.string.pref_key__launch_count, count);
    }

    public int getRatingInterval() {
        return getInt(R.string.pref_key__rating_interval, 8);
    }

    public void setRatingInterval(int interval) {
        putInt(R.string.pref_key__rating_interval, interval);
    }

    public void setRestartRequired(boolean required) {
        putBoolean(R.string.pref_key__restart_required, required);
    }

    public boolean isCustomKeyboardEnabled() {
        // Enabled by default: true is returned until false is explicitly stored.
        return getBoolean(R.string.pref_key__custom_keyboard, true);
    }

    public void setCustomKeyboardEnabled(boolean enabled) {
        putBoolean(R.string.pref_key__custom_keyboard, enabled);
    }

    // Locks

    public boolean isPasswordEnabled() {
        return getBoolean(R.string.pref_key__password_enabled, false);
    }

    public void setPasswordEnabled(boolean enabled) {
        putBoolean(R.string.pref_key__password_enabled, enabled);
    }

    public String getPassword() {
        return getString(R.string.pref_key__saved_password, "aaaaa");
    }

    public void setAppLockEnabled(boolean enabled) {
        putBoolean(R.string.pref_key__app_lock_enabled, enabled);
    }

    public void setHiddenAppsLocked(boolean locked) {
        putBoolean(R.string.pref_key__hidden_apps_locked, locked);
    }

    public void setLockType(int type) {
        putInt(R.string.pref_key__lock_type, type);
    }

    // Quotes and music

    public int getQuoteIndex() {
        // Returns index 0 until a quote index is saved, and no bound against the number of quotes
        // is applied here.
        return getInt(R.string.pref_key__quote_index, 0);
    }

    public void setQuoteIndex(int index) {
        putInt(R.string.pref_key__quote_index, index);
    }

    // Launcher reads the index back from pref_key__song_index.
    public void setCurrentIndex(int index) {
        putInt(R.string.pref_key__song_index, index);
    }

    public void setSongName(String name) {
        // Song name, singer and play state each live under their own key and are written one by
        // one, each with its own apply.
        putString(R.string.pref_key__song_name, name);
    }

    public void setSingerName(String name) {
        putString(R.string.pref_key__singer_name, name);
    }

    public void setPlaying(boolean playing) {
        putBoolean(R.string.pref_key__is_playing, playing);
    }

    public boolean isShuffleEnabled() {
        return getBoolean(R.string.pref_key__shuffle, false);
    }

    public boolean isShuffle() {
        // Delegates instead of reading the key again, so the false default in isShuffleEnabled
        // governs both names.
        return isShuffleEnabled();
    }

    public void setShuffleEnabled(boolean enabled) {
        putBoolean(R.string.pref_key__shuffle, enabled);
    }

    public boolean isRepeatEnabled() {
        return getBoolean(R.string.pref_key__repeat, false);
    }

    public boolean isRepeat() {
        // Same delegation as isShuffle: repeat gets its false default through isRepeatEnabled.
        return isRepeatEnabled();
    }

    public void setRepeatEnabled(boolean enabled) {
        putBoolean(R.string.pref_key__repeat, enabled);
    }

    // Weather: the stored forecast, temperatures in Celsius; the unit is "C" or "F".

    public String getTemperatureUnit() {
        return getString(R.string.pref_key__temp_unit, "C");
    }

    public String getUnit() {
        // Delegates to getTemperatureUnit, so getCurrentTemp picks up the "C" default through this
        // alias.
        return getTemperatureUnit();
    }

    public void setTemperatureUnit(String unit) {
        // Stores the unit string as given; nothing here converts the stored temperatures when the
        // unit changes.
        putString(R.string.pref_key__temp_unit, unit);
    }

    // Every getter reads the store directly, so there is nothing cached to reload.
    public void refreshSettings() {
    }

    public int getTemperature() {
        // Returns 8 before any forecast is stored, a real-looking value rather than a
        // missing-value marker.
        return getInt(R.string.pref_key__temp_current, 8);
    }

    // The current temperature in the stored unit, e.g. "8°C".
    public String getCurrentTemp() {
        return AppUtils.formatTemp(getTemperature()) + "°" + getUnit();
    }

    public String getSummary() {
        // Returns "Clear" until a summary is stored.
        return getString(R.string.pref_key__temp_summary, "Clear");
    }

    public int getDay1High() {
        // Each forecast day defaults to a high of 10 and a low of 5, so before any forecast
        // arrives every day shows the same 10 and 5 pair.
        return getInt(R.string.pref_key__temp_day1_high, 10);
    }

    public int getDay1Low() {
        return getInt(R.string.pref_key__temp_day1_low, 5);
    }

    public int getDay2High() {
        return getInt(R.string.pref_key__temp_day2_high, 10);
    }

    public int getDay2Low() {
        return getInt(R.string.pref_key__temp_day2_low, 5);
    }

    public int getDay3High() {
        return getInt(R.string.pref_key__temp_day3_high, 10);
    }

    public int getDay3Low() {
        return getInt(R.string.pref_key__temp_day3_low, 5);
    }

    public int getDay4High() {
        return getInt(R.string.pref_key__temp_day4_high, 10);
    }

    public int getDay4Low() {
        return getInt(R.string.pref_key__temp_day4_low, 5);
    }

    public void resetWeatherSettings() {
        // Also deletes the min, max and last-call-time keys; afterwards getTemperature gives 8,
        // getUnit gives "C", and every day reads a high of 10 and a low of 5 again.
        remove(R.string.pref_key__temp_unit, R.string.pref_key__temp_current, R.string.pref_key__temp_summary,
                R.string.pref_key__temp_day1_high, R.string.pref_key__temp_day1_low,
                R.string.pref_key__temp_day2_high, R.string.pref_key__temp_day2_low,
                R.string.pref_key__temp_day3_high, R.string.pref_key__temp_day3_low,
                R.string.pref_key__temp_day4_high, R.string.pref_key__temp_day4_low,
                R.string.pref_key__temp_min, R.string.pref_key__temp_max, R.string.pref_key__temp_last_new_call_time);
    }
}
