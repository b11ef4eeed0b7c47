/*
 * Wraps one private SharedPreferences file so that callers pass resource ids instead of key
 * strings. Every getter and setter first resolves the id through the context, then reads or writes
 * the file. Writes go through apply, which updates the in-memory values at once and saves to disk
 * in the background.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences store keyed by string resources: every key argument is an R.string id whose
 * text is the stored key name.
 */
public class BasePreferences {
    public final Context context;
    public final SharedPreferences prefs;

    public BasePreferences(Context context, String name) {
        this.context = context;
        // MODE_PRIVATE keeps the file to this app, and each distinct name gives a separate file.
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putBoolean(int key, boolean value) {
        prefs.edit().putBoolean(context.getString(key), value).apply();
    }

    public boolean getBoolean(int key, boolean defaultValue) {
        return prefs.getBoolean(context.getString(key), defaultValue);
    }

    public void putInt(int key, int value) {
        prefs.edit().putInt(context.getString(key), value).apply();
    }

    public int getInt(int key, int defaultValue) {
        return prefs.getInt(context.getString(key), defaultValue);
    }

    // A null value removes the key.
    public void putString(int key, String value) {
        prefs.edit().putString(context.getString(key), value).apply();
    }

    public String getString(int key, String defaultValue) {
        return prefs.getString(context.getString(key), defaultValue);
    }

    // Colours are stored as hex digits without '#'.
    public void putColor(int key, String hex) {
        putString(key, hex);
    }

    // Removing keys brings back the defaults their getters give.
    public void remove(int... keys) {
        // One editor collects every removal, so all the keys go out in a single apply rather than
        // one apply per key.
        SharedPreferences.Editor editor = prefs.edit();
        for (int key : keys) {
            editor.remove(context.getString(key));
        }
        editor.apply();
    }
}
