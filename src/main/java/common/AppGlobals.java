/*
 * Static fields that many classes read and write, with no locking. Values last as long as the
 * process and are not saved here.
 */
package common;

import java.util.ArrayList;
import java.util.HashSet;

import app.player.SongItem;
import notes.NoteItem;
import quotes.Quote;

/** State shared across the app's pages and widgets. */
public class AppGlobals {
    // True while the pages are zoomed out for edit mode.
    public static boolean editModeActive;
    // Set before launching an app for request 1003, so one missing app is not taken as removed.
    public static Boolean ignoreNextRemoval = false;
    // The player, notes and quotes pages.
    public static PageViews pageViews;
    // "activity##package" keys from TAB_LOCKED_APPS.
    public static HashSet<String> lockedApps = new HashSet<>();
    public static boolean allAppsOpen;
    /**
     * notes and quotes start null until something assigns them. songs starts as an empty list.
     */
    public static ArrayList<NoteItem> notes;
    public static boolean isEditingNote;
    public static ArrayList<SongItem> songs = new ArrayList<>();
    public static ArrayList<Quote> quotes;
}
