/*
 * Opens one writable SQLite connection at construction and keeps it in db for every later call.
 * The tables are created, and the quotes seeded, only when the file is first made. Reads walk a
 * cursor into new objects and then close it. Notes and locked apps are written row by row, while
 * the installed app list and the home icons are replaced wholesale inside a transaction. App keys
 * put the activity first, but the folder string puts the label, then the package, then the
 * activity.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alvaria.visionarylauncher4.Launcher;
import com.alvaria.visionarylauncher4.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import apps.AppInfo;
import common.Settings;
import notes.NoteItem;

/**
 * The app's database: notes, quotes (filled from res/raw/quotes.txt on creation), hidden and
 * locked apps, the cached list of installed apps and the home icons. App keys are
 * "activity##package".
 */
public class AppCache extends SQLiteOpenHelper {
    public static AppCache instance;
    public final Context context;
    public final SQLiteDatabase db;

    public AppCache(Context context, String name) {
        super(context, name, null, 1);
        this.context = context;
        // context is assigned first because getWritableDatabase runs onCreate on a new file, and
        // onCreate opens the quotes resource through context.
        db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Uses the db parameter, not the field, since the field is still unassigned while
        // getWritableDatabase is running.
        db.execSQL("create table TAB_NOTES (NOTES_SEQ INTEGER PRIMARY KEY AUTOINCREMENT, NOTES_TITLE TEXT, NOTES_DESCRIPTION TEXT)");
        db.execSQL("create table TAB_QUOTES (QUOTES_SEQ INTEGER PRIMARY KEY, QUOTES_AUTHOR TEXT, QUOTES_DATA TEXT)");
        db.execSQL("create table TAB_HIDDEN_APPS (COL_ALL_APPS_PACKG TEXT, COL_ALL_APPS_ACTIVITY TEXT)");
        db.execSQL("create table TAB_LOCKED_APPS (COL_ALL_APPS_PACKG TEXT, COL_ALL_APPS_ACTIVITY TEXT)");
        db.execSQL("create table TAB_INSTALLED_APPS (APP_NAME TEXT, APP_PACKAGE TEXT, APP_ACTIVITY TEXT)");
        // FOLDER_APPS holds a folder's apps as "label##package##activity//" entries.
        db.execSQL("create table TAB_HOME_ICONS (ICON_NUM INTEGER, APP_NAME TEXT, APP_PACKAGE TEXT, APP_ACTIVITY TEXT, ICON_TYPE TEXT, FOLDER_NAME TEXT, FOLDER_APPS TEXT)");
        // Each line of quotes.txt is "quote<TAB>author".
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.quotes), StandardCharsets.UTF_8))) {
            // seq only advances on inserted lines, so quote numbers run 1, 2, 3 with no gaps for
            // skipped lines.
            int seq = 1;
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] parts = line.split("\t");
                // A line needs exactly one tab: "Be kind<TAB>Anon" stores author Anon and text Be
                // kind. A line with no tab, or with text after a second tab, is skipped.
                if (parts.length == 2) {
                    db.execSQL("insert into TAB_QUOTES (QUOTES_SEQ, QUOTES_AUTHOR, QUOTES_DATA) values (?, ?, ?)",
                            new Object[]{seq++, parts[1], parts[0]});
                }
            }
        } catch (IOException e) {
            // An exception here propagates out of getWritableDatabase and fails the constructor.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    // Refills notes in NOTES_SEQ order.
    public void loadNotes(ArrayList<NoteItem> notes) {
        // The caller's list is cleared first, so it ends up holding exactly the stored notes.
        notes.clear();
        Cursor cursor = db.query("TAB_NOTES", new String[]{"NOTES_SEQ", "NOTES_TITLE", "NOTES_DESCRIPTION"},
                null, null, null, null, "NOTES_SEQ ASC");
        while (cursor.moveToNext()) {
            NoteItem note = new NoteItem();
            note.id = cursor.getInt(0);
            note.title = cursor.getString(1);
            note.description = cursor.getString(2);
            notes.add(note);
        }
        cursor.close();
    }

    // An id of -1 adds a new note; any other id updates that note.
    public void saveNote(int id, String title, String description) {
        // With -1, AUTOINCREMENT picks NOTES_SEQ; an update with an id that has no row changes
        // nothing.
        if (id == -1) {
            db.execSQL("insert into TAB_NOTES (NOTES_TITLE, NOTES_DESCRIPTION) values (?, ?)", new Object[]{title, description});
        } else {
            db.execSQL("update TAB_NOTES set NOTES_TITLE = ?, NOTES_DESCRIPTION = ? where NOTES_SEQ = ?",
                    new Object[]{title, description, id});
        }
    }

    public HashSet<String> getLockedApps() {
        HashSet<String> locked = new HashSet<>();
        Cursor cursor = db.query("TAB_LOCKED_APPS", new String[]{"COL_ALL_APPS_PACKG", "COL_ALL_APPS_ACTIVITY"},
                null, null, null, null, null);
        while (cursor.moveToNext()) {
            // Column 1 is the activity and 0 the package, so the key reads activity##package; a
            // pair stored twice gives one key.
            locked.add(cursor.getString(1) + "##" + cursor.getString(0));
        }
        cursor.close();
        return locked;
    }

    public void lockApp(String packageName, String activityName) {
        db.execSQL("insert into TAB_LOCKED_APPS (COL_ALL_APPS_PACKG, COL_ALL_APPS_ACTIVITY) values (?, ?)",
                new Object[]{packageName, activityName});
    }

    // The cached drawer list in the order it was saved; empty when nothing is cached.
    public List<AppInfo> getInstalledApps(Context context) {
        List<AppInfo> apps = new ArrayList<>();
        // rowid order returns the apps in the order saveInstalledApps inserted them.
        Cursor cursor = db.query("TAB_INSTALLED_APPS", new String[]{"APP_NAME", "APP_PACKAGE", "APP_ACTIVITY"},
                null, null, null, null, "rowid ASC");
        while (cursor.moveToNext()) {
            apps.add(new AppInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return apps;
    }

    public void saveInstalledApps(List<AppInfo> apps) {
        // The delete and the inserts share one transaction: if anything throws before
        // setTransactionSuccessful, endTransaction rolls back and the old list stays.
        db.beginTransaction();
        try {
            db.delete("TAB_INSTALLED_APPS", null, null);
            for (AppInfo app : apps) {
                ContentValues values = new ContentValues();
                values.put("APP_NAME", app.appName);
                values.put("APP_PACKAGE", app.packageName);
                values.put("APP_ACTIVITY", app.activityName);
                db.insert("TAB_INSTALLED_APPS", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // Keys of the cached installed apps.
    public HashSet<String> getSavedApps() {
        HashSet<String> keys = new HashSet<>();
        // Builds the keys from a fresh read of the table on each call.
        for (AppInfo app : getInstalledApps(context)) {
            keys.add(app.getComponentKey());
        }
        return keys;
    }

    // Replaces the stored home icons with apps, in order.
    public void saveHomeIcons(ArrayList<AppInfo> apps, Launcher launcher, Settings settings) {
        // As with the installed apps, the old icons survive unless every insert completes.
        db.beginTransaction();
        try {
            db.delete("TAB_HOME_ICONS", null, null);
            for (AppInfo app : apps) {
                // Each folder entry ends with "//": apps A and B give
                // "A##pkgA##actA//B##pkgB##actB//", and a null folder list stores an empty string.
                StringBuilder folderApps = new StringBuilder();
                if (app.folderList != null) {
                    for (AppInfo entry : app.folderList) {
                        folderApps.append(entry.appName).append("##").append(entry.packageName).append("##")
                                .append(entry.activityName).append("//");
                    }
                }
                ContentValues values = new ContentValues();
                values.put("ICON_NUM", app.iconNum);
                values.put("APP_NAME", app.appName);
                values.put("APP_PACKAGE", app.packageName);
                values.put("APP_ACTIVITY", app.activityName);
                values.put("ICON_TYPE", app.type);
                values.put("FOLDER_NAME", app.folderName);
                values.put("FOLDER_APPS", folderApps.toString());
                db.insert("TAB_HOME_ICONS", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
