/*
 * Runs the home-screen activity. It builds a three-page ViewPager (quotes at index 0, the dock
 * with its sliding app drawer at index 1, notes at index 2), a music player controller, and
 * overlay screens tracked on a stack of names. onCreate must fill AppGlobals.pageViews and hand it
 * to HomeLayout before DockPagerAdapter is created, because the adapter's constructor builds all
 * three pages at once from those views. A self-rescheduling Runnable on a static Handler refreshes
 * registry widgets once a second while the window is attached. onResume reconciles the cached app
 * list with the apps the system reports, and when apps disappear it repairs recents, home icons
 * and folders that pointed at them. Much state is static or lives in AppGlobals and Preferences,
 * so other code reaches the activity through Launcher.instance.
 */
package com.alvaria.visionarylauncher4;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.alvaria.visionarylauncher4.customkeyboard.CustomKeyboard;
import com.alvaria.visionarylauncher4.utils.CustomViewPager;
import com.alvaria.visionarylauncher4.utils.WrapContentGridLayoutManager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import apps.AppInfo;
import apps.IconDataLoader;

import battery.BatteryWidget;

import calendar.DateWidget;

import cards.WidgetCard;

import clock.ClockWidget;

import common.AppGlobals;
import common.AppListManager;
import common.AppLoader;
import common.AppUtils;
import common.BackHandlingScreen;
import common.ContextHolder;
import common.Decoder;
import common.DrawerWidget;
import common.HomeLayoutBase;
import common.LaunchRequest;
import common.PageViews;
import common.Preferences;
import common.Settings;
import common.TextStyle;
import common.ThemeState;
import common.WidgetRegistry;

import database.AppCache;

import drawer.AppAdapter;
import drawer.AppDrawer;
import drawer.AppSectionAdapter;
import drawer.FavoriteAdapter;

import androidx.appcompat.app.AppCompatActivity;

import launcher.home.HomeLayout;

import icons.AppIconView;
import icons.HomeIcon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import keyboard.KeyboardScreen;

import labels.FontAwareLabel;

import music.AlbumArtView;
import music.AudioFocusListener;
import app.player.MusicPlaybackController;
import music.NextClickListener;
import music.PlayClickListener;
import music.PlayerLayout;
import app.player.PlayerScreen;
import music.PreviousClickListener;
import music.RepeatClickListener;
import music.ShuffleClickListener;
import app.player.SongAdapter;
import music.SongsListClickListener;

import notepad.NotesBackgroundView;
import notepad.NotesHeaderView;

import notes.CancelNoteDialogListener;
import notes.NoteClickHandler;
import notes.NoteItem;
import notes.NoteLongPressHandler;
import notes.NotesAdapter;
import notes.NotesLayout;
import notes.NotesLayoutViews;
import notes.NotesViewState;
import notes.OpenNoteDialogListener;
import notes.SaveNoteClickListener;

import params.RelativeParams;

import quotes.CopyQuoteListener;
import quotes.NextQuoteListener;
import quotes.PreviousQuoteListener;
import quotes.Quote;
import quotes.QuotesController;
import quotes.QuotesLayout;
import quotes.QuotesLayoutViews;
import quotes.ShareQuoteListener;

import settings.SettingsScreen;

import ui.TextPathView;

import strings.RecentAppsHelper;

import terms.ContinueClickListener;
import terms.PrivacyClickListener;
import terms.TermsClickListener;
import terms.TermsScreen;

import titles.FontAwareTitle;

import toggles.ToggleWidget;

import ui.AdsInitListener;
import ui.BackSettingClickListener;
import ui.BackgroundSettingClickListener;
import ui.ColorFilters;
import ui.DockSlideListener;
import ui.HomeTouchListener;
import ui.LayoutParamsSetter;
import ui.MainLayoutListener;
import ui.PageChangeListener;
import ui.ResourceText;
import ui.SizeMath;
import ui.ThemeSettingClickListener;
import ui.WallpaperSettingClickListener;

import wallpaper.WallpaperScreen;

import app.widget.BatteryView;
import app.widget.CalendarIconView;
import app.widget.ClockTextView;
import app.widget.PolygonIconView;
import app.widget.QuickSettingsView;
import app.widget.QuoteTextView;
import app.widget.CircleIconView;
import app.widget.GlyphView;

public class Launcher extends AppCompatActivity {
    /**
     * Toggle states last painted on the quick-settings widget. onStart sets them from AppUtils.
     * The ticker flips one only when its latest* twin differs, so each is compared with what the
     * widget currently shows, not with the previous sample.
     */
    public static boolean wifiState;
    public static boolean bluetoothState;
    public static boolean mobileDataState;
    public static boolean airplaneModeState;
    /**
     * Samples taken by the ticker on every fifth tick. The UI block compares them with the painted
     * states above and tints only the icons whose value differs.
     */
    public static boolean latestWifiState;
    public static boolean latestBluetoothState;
    public static boolean latestMobileDataState;
    public static boolean latestAirplaneModeState;
    /**
     * Assigned near the start of onCreate, before anything reads it. Static helpers, listeners and
     * the ticker reach the activity through this field, so after recreate() it refers to the
     * newest instance.
     */
    public static Launcher instance;
    public static final Launcher emptyLauncher = null;
    /**
     * The WidgetRegistry singleton, assigned in onCreate after its lists are emptied. The ticker,
     * onStart and applyTypeface read widgets from it, and check each widget field for null before
     * using it.
     */
    public static WidgetRegistry viewHolder;
    /**
     * Last minute, hour and day the ticker saw. Statics start at 0, so the first tick after
     * process start reports a minute change unless the current minute is 0.
     */
    public static int lastMinute;
    public static int lastHour;
    public static int lastDay;
    /**
     * Static Handler made with the no-argument constructor, so it is bound to the Looper of the
     * thread that first initialises this class. The ticker reposts itself here with postAtTime.
     * onPause, onResume and onAttachedToWindow remove pending ticks through it.
     */
    public static final Handler uiHandler = new Handler();
    /**
     * Counts ticks since the toggles and battery were last checked. The ticker samples at 5 and
     * the UI block sets it back to 0, giving one check about every five seconds.
     */
    public static int secondCounter = 0;
    /**
     * Names of overlay screens shown in fragmentHolder, most recent on top. popScreen rebuilds the
     * screen named by the new top. An empty stack means no overlay is open and the home pager is
     * in use.
     */
    public static final Stack<String> screenStack = new Stack<>();
    /**
     * Scratch list that syncInstalledApps fills with the cached apps before scanning them for ones
     * the system no longer reports.
     */
    public static List<AppInfo> appList = new ArrayList<>();
    public int screenHeight;
    /**
     * Base layout unit, screenWidth / 60 with integer division. A 1080 px wide screen gives 18,
     * and most paddings, margins and icon sizes here are multiples of it.
     */
    public int unitSize;
    public AppCache database;
    public RelativeLayout fragmentHolder;
    /**
     * Always a HomeLayout in this class. onBackPressed, onCreate and the pager adapter cast it
     * back to reach pageViews, settings, the keyboard and the frame-drawing helpers.
     */
    public HomeLayoutBase presenter;
    public float scaleFactor;
    public Settings preferences;
    public RelativeLayout loadingLayer;
    public RelativeLayout mainBackLayer;
    public TextView themeColorTextView;
    public TextView wallpaperTextView;
    public TextView settingsTextView;
    /**
     * The loaded interstitial ad, or null while none is ready. The load callback sets it on
     * success and clears it on failure, and loadInterstitialAd starts a request only while it is
     * null.
     */
    public InterstitialAd interstitialAd;
    public AdView bannerAd;
    public RelativeLayout adContainer;
    public MusicPlaybackController musicPlayer;
    public NotesViewState notesPanel;
    public SlidingUpPanelLayout slidingPanel;
    public AppDrawer homeDock;
    public RelativeLayout allAppsLayer;
    /**
     * Set by the DockPagerAdapter constructor to each page index as it builds it, ending at 2.
     * onResume closes an open app drawer only when this equals 1.
     */
    public int currentPage;
    /**
     * Screen currently shown in fragmentHolder that may handle back and home itself through
     * consumeBack and consumeHome. popScreen clears it, and showTermsDialog sets it to the terms
     * screen.
     */
    public BackHandlingScreen activeScreen;
    /**
     * Registered in onCreate for the intent-sender contract, with a callback that takes no action
     * on the result.
     */
    public ActivityResultLauncher<IntentSenderRequest> permissionLauncher;
    public String packageName;
    public String proPackageName;
    public String databaseName;
    public String encodedBlobZero;
    public String encodedBlobOne;
    public String encodedBlobTwo;
    public String encodedBlobThree;
    /**
     * Component keys in "activity##package" form for cached apps the system no longer lists.
     * syncInstalledApps creates the list on first use and clears it on later calls before
     * refilling it.
     */
    public ArrayList<String> removedPackages;
    public String versionName;
    public Typeface fontTypeface;
    public String accentColor;
    /**
     * Height of the collapsed dock panel, 18 percent of screen height. A 2000 px screen gives 360
     * px, used for both the dock seat and the panel height.
     */
    public int dockHeight;
    public CustomViewPager mainPager;
    public RelativeLayout backgroundSettingLayer;
    public int fontSize;
    public String fontColor;
    public String themeName;
    public int iconSize;
    /**
     * Width in pixels of an icon's background shape. onCreate derives it from the icon width
     * percentage and the shape width percentage preferences.
     */
    public int iconShapeWidth;
    public int screenWidth;
    /**
     * Page layouts built once by DockPagerAdapter. The entry at index i is the view for pager
     * position i.
     */
    public final ArrayList<RelativeLayout> pageLayouts = new ArrayList<>();
    /**
     * Gate for the ticker: true between onAttachedToWindow and onDetachedFromWindow. A tick that
     * finds it false returns without reposting, which ends the chain until something restarts it.
     */
    public boolean isAttached = false;

    // Ticks once per second; refreshes the clock, date, battery and toggle widgets when they change.
    public final Runnable clockTicker = new Runnable() {
        // These are fields rather than locals because the Runnable passed to runOnUiThread reads
        // them, and Java lets anonymous classes capture only effectively final locals. Each tick
        // resets all three before comparing.
        private boolean minuteChanged;
        private boolean hourChanged;
        private boolean dayChanged;

        @Override
        public void run() {
            // Returning here skips the postAtTime at the end, so a detached window stops the
            // ticking instead of polling every second. onAttachedToWindow and onResume call run()
            // again to restart it.
            if (!Launcher.this.isAttached) {
                Log.d("MyThread: ", "Not allowed");
                return;
            }
            Log.d("MyThread: ", "Running");

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int currentMinute = calendar.get(Calendar.MINUTE);
            // Read only inside the minute-change branch below. It is filled with the day of month
            // only when the hour has also changed.
            int currentDay = 0;

            minuteChanged = false;
            dayChanged = false;
            hourChanged = false;

            // The clock and date are redrawn only when the minute differs from the last one seen.
            // On most ticks only the counter advances and nothing is posted.
            if (currentMinute != lastMinute) {
                lastMinute = currentMinute;
                minuteChanged = true;

                int currentHour = calendar.get(Calendar.HOUR_OF_DAY);

                if (lastHour != currentHour) {
                    lastHour = currentHour;
                    hourChanged = true;
                    currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                }

                if (lastDay != currentDay) {
                    lastDay = currentDay;
                    dayChanged = true;
                }
            }
            // Worked cycle: ticks 1 to 4 only increment. Tick 5 reaches the threshold, samples all
            // four toggles and posts the UI block, which sets the counter back to 0. The next
            // sampling therefore happens five ticks later.
            secondCounter++;
            Log.d("MyThread", "Thread running and sec count: " + secondCounter);
            if (secondCounter >= 5) {
                latestWifiState = AppUtils.isWifiEnabled();
                latestBluetoothState = AppUtils.isBluetoothEnabled();
                latestMobileDataState = AppUtils.isMobileDataEnabled();
                latestAirplaneModeState = AppUtils.isAirplaneModeOn();
            }
            // Posts to the UI thread only when there is something to redraw. Launcher.instance is
            // checked because the post goes through it.
            if ((minuteChanged || hourChanged || dayChanged || secondCounter >= 5) && Launcher.instance != null) {
                Log.d("MyThread: ", "line 1099");
                Launcher.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("MyThread: ", "line 1103");
                        // The clock text is updated on each minute change. invalidate is called
                        // only for an attached view, while updateTime still keeps the value
                        // current for when it is next drawn.
                        if (minuteChanged) {
                            Log.d("MyThread: ", "line 1105");
                            ClockWidget clockWidget = Launcher.viewHolder.clockWidget;
                            if (clockWidget != null) {
                                ClockTextView clockView = (ClockTextView) clockWidget;
                                clockView.updateTime();
                                if (clockView.attached) {
                                    clockView.invalidate();
                                }
                            }
                        }
                        // registry.onDateChanged runs on a day change even when there is no date
                        // widget in the registry.
                        if (dayChanged) {
                            DateWidget dateWidget = Launcher.viewHolder.dateWidget;
                            if (dateWidget != null) {
                                CalendarIconView dateView = (CalendarIconView) dateWidget;
                                dateView.updateDate();
                                if (dateView.attached) {
                                    dateView.invalidate();
                                }
                            }
                            Launcher.viewHolder.onDateChanged();
                        }
                        // This block runs on the UI pass that follows a sampling tick. Setting the
                        // counter to 0 here starts the next five-tick cycle.
                        if (secondCounter >= 5) {
                            Log.d("MyThread: ", "line 1125");
                            secondCounter = 0;
                            // Flipping the boolean gives the same result as copying the sample,
                            // because the two values differ. Only the toggle whose state changed
                            // is retinted and redrawn.
                            if (wifiState != latestWifiState) {
                                wifiState = !wifiState;
                                ToggleWidget toggleWidget = Launcher.viewHolder.toggleWidget;
                                if (toggleWidget != null) {
                                    QuickSettingsView toggles = (QuickSettingsView) toggleWidget;
                                    toggles.tintIcon(wifiState, toggles.wifiIcon);
                                    if (toggles.attached) {
                                        toggles.invalidate();
                                    }
                                }
                            }
                            if (bluetoothState != latestBluetoothState) {
                                bluetoothState = !bluetoothState;
                                ToggleWidget toggleWidget = Launcher.viewHolder.toggleWidget;
                                if (toggleWidget != null) {
                                    QuickSettingsView toggles = (QuickSettingsView) toggleWidget;
                                    toggles.tintIcon(bluetoothState, toggles.bluetoothIcon);
                                    if (toggles.attached) {
                                        toggles.invalidate();
                                    }
                                }
                            }
                            if (mobileDataState != latestMobileDataState) {
                                mobileDataState = !mobileDataState;
                                ToggleWidget toggleWidget = Launcher.viewHolder.toggleWidget;
                                if (toggleWidget != null) {
                                    QuickSettingsView toggles = (QuickSettingsView) toggleWidget;
                                    toggles.tintIcon(mobileDataState, toggles.dataIcon);
                                    if (toggles.attached) {
                                        toggles.invalidate();
                                    }
                                }
                            }
                            if (airplaneModeState != latestAirplaneModeState) {
                                airplaneModeState = !airplaneModeState;
                                ToggleWidget toggleWidget = Launcher.viewHolder.toggleWidget;
                                if (toggleWidget != null) {
                                    QuickSettingsView toggles = (QuickSettingsView) toggleWidget;
                                    toggles.tintIcon(airplaneModeState, toggles.airplaneIcon);
                                    if (toggles.attached) {
                                        toggles.invalidate();
                                    }
                                }
                            }
                            // The battery level is re-read on every fifth tick rather than only on
                            // change, since no earlier level is kept here to compare with.
                            BatteryWidget batteryWidget = Launcher.viewHolder.batteryWidget;
                            if (batteryWidget != null) {
                                BatteryView batteryView = (BatteryView) batteryWidget;
                                batteryView.updateLevel();
                                if (batteryView.attached) {
                                    batteryView.invalidate();
                                }
                            }
                        }
                    }
                });
            }
            // Aligns the next tick to the next whole second of uptime. At 12345 ms this gives 1000
            // - 345 + 12345 = 13000. At exactly 13000 it gives 14000, a full second later, so a
            // tick never reposts for the same instant. postAtTime uses the uptimeMillis clock,
            // which matches this value.
            long current = SystemClock.uptimeMillis();
            long next = 1000L - current % 1000L + current;
            uiHandler.postAtTime(Launcher.this.clockTicker, next);
        }
    };

    /**
     * Scales the view about its top-centre point (pivot 0.5 of width, 0 of height) over 300 ms;
     * fillAfter keeps the final scale after the animation ends. With show true, edit mode starts:
     * at the start the pager gets a translucent white tint and the edit flag is set, and at the
     * end the background settings layer appears. With show false, the end clears the tint and the
     * flag; with the flag off, the pager's animation is cleared so it returns to full size, and
     * the settings layer is hidden.
     */
    public static void animateScale(View view, float start, float end, final boolean show) {
        Animation anim = new ScaleAnimation(
                start, end,
                start, end,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        anim.setFillAfter(true);
        anim.setDuration(300);
        view.startAnimation(anim);
        // The listener is attached after startAnimation, but the animation only starts when the
        // view next draws, so onAnimationStart is still delivered to it.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (show) {
                    instance.mainPager.setBackgroundColor(Color.parseColor("#33FFFFFF"));
                    AppGlobals.editModeActive = true;
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (show) {
                    instance.backgroundSettingLayer.setVisibility(View.VISIBLE);
                }
                if (!show) {
                    instance.mainPager.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                    AppGlobals.editModeActive = false;
                }
                // Checked after both branches. After a show animation the flag was set true at the
                // start, so the scaled pager and the settings layer stay. If something cleared the
                // flag during those 300 ms, the end of a show animation also resets the pager and
                // hides the layer.
                if (!AppGlobals.editModeActive) {
                    instance.mainPager.clearAnimation();
                    instance.backgroundSettingLayer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * The argument only picks a page transformer through AppUtils.getPageTransformer, the same
     * call onCreate makes with the saved pager animation; the pager is not moved. recreateLater
     * then rebuilds the activity, and the new onCreate applies the transformer from preferences.
     */
    public void goToPage(int page) {
        instance.mainPager.setPageTransformer(true, AppUtils.getPageTransformer(page));
        recreateLater();
    }

    /**
     * Runs the reverse animation from 0.8 back to full size and clears the flag at once, so a
     * second call before the 300 ms end does nothing. When the animation ends, animateScale
     * removes the tint and hides the settings layer.
     */
    public final void exitEditMode() {
        if (AppGlobals.editModeActive) {
            animateScale(instance.mainPager, 0.8f, 1, false);
            AppGlobals.editModeActive = false;
        }
    }

    /**
     * Reconciles the cached app list with the set of "activity##package" keys the system reports,
     * choosing a path by comparing sizes only. If the system lists more apps than the cache, the
     * first key with no AppListManager entry triggers a full AppLoader reload; if every key is
     * found, nothing happens. If it lists fewer, the missing apps are collected, and the theme,
     * app map, recent apps and home icons pointing at each one are repaired before a reload. Equal
     * sizes do nothing.
     */
    public final void syncInstalledApps(List<AppInfo> dbInstalledAppList, HashSet<String> currInstalledAppSet) {
        if (currInstalledAppSet.size() > dbInstalledAppList.size()) {
            for (String namePackage : currInstalledAppSet) {
                // Each key is split at "##" into activity name and package, which findApp takes in
                // that order.
                if (Preferences.getAppListManager().findApp(namePackage.split("##")[0], namePackage.split("##")[1]) == null) {
                    AppLoader.with(this).load();
                    return;
                }
            }
            return;
        }
        // Removal path. The cached apps are copied into the static appList and scanned from there.
        if (currInstalledAppSet.size() < dbInstalledAppList.size()) {
            if (removedPackages == null)
                removedPackages = new ArrayList<>();
            else
                removedPackages.clear();
            appList.clear();
            appList.addAll(dbInstalledAppList);
            for (AppInfo app : appList) {
                if (!currInstalledAppSet.contains(app.getComponentKey())) {
                    // AppGlobals.ignoreNextRemoval absorbs exactly one missing app: the first
                    // missing app found while it is set is skipped and the flag is cleared, and
                    // any later missing apps are recorded. onActivityResult sets the flag before
                    // launching an app for request 1003.
                    if (!AppGlobals.ignoreNextRemoval) {
                        preferences.putBoolean(R.string.pref_key__is_package_removed, false);
                        removedPackages.add(app.getComponentKey());
                        continue;
                    }
                    AppGlobals.ignoreNextRemoval = Boolean.FALSE;
                }
            }
            AppDrawer appDrawer = homeDock;
            ArrayList<String> removed = removedPackages;
            // Shows the drawer's loading view and suppresses layout on its RecyclerView while the
            // lists behind it are edited. Layout is re-enabled after the reload is requested at
            // the end of this path.
            appDrawer.loadingView.setVisibility(View.VISIBLE);
            appDrawer.appGridView.suppressLayout(true);
            boolean homeIconsChanged = false;
            for (int index = 0; index < removed.size(); index++) {
                String removedKey = removed.get(index);
                List<AppInfo> allApps = appDrawer.allApps;
                // Repairs run only when the drawer holds at least one app, because the drawer's
                // first app becomes the replacement for removed home icons.
                if (allApps != null && allApps.size() > 0) {
                    String themePackage = Preferences.getSettings().getThemePackage();
                    String[] keyParts = removedKey.split("##");
                    // If the removed package supplied the current theme, the theme falls back to
                    // this app's own package and the custom theme flag is cleared. A key with no
                    // "##" is compared as an empty package name.
                    if ((keyParts.length >= 2 ? keyParts[1] : "").equals(themePackage)) {
                        ThemeState.customThemeApplied = false;
                        Preferences.getSettings().setThemePackage(instance.packageName);
                    }
                    Preferences.getAppListManager().appMap.remove(removedKey);
                    HashSet<String> savedApps = AppCache.instance.getSavedApps();
                    int recentIndex = 0;
                    // Scans the drawer's recent apps for the removed key. The stored recent string
                    // is rewritten only when the key is found, and the break ends the scan after
                    // the first match.
                    while (recentIndex < appDrawer.recentApps.size()) {
                        if (!removedKey.equals(appDrawer.recentApps.get(recentIndex).getComponentKey())) {
                            recentIndex++;
                            continue;
                        }
                        String recentKey = appDrawer.recentApps.get(recentIndex).getComponentKey();
                        Settings settings = Preferences.getSettings();
                        String recentApps = settings.getRecentApps();
                        HashSet<String> keptApps = new HashSet<>();
                        if (recentApps != null) {
                            // Recent apps are stored as "label##package##activity" entries joined
                            // by "//". Entries that do not split into exactly three non-blank
                            // parts are dropped. The rest are kept unless they match the removed
                            // key, up to seven. Example:
                            // "Mail##p.m##p.m.Main//Cam##p.c##p.c.Cam//" with removed key
                            // "p.c.Cam##p.c" becomes "Mail##p.m##p.m.Main//".
                            String[] entries = recentApps.split("//");
                            StringBuilder builder = new StringBuilder();
                            int count = 1;
                            for (String entry : entries) {
                                String[] parts = entry.split("##");
                                if (parts.length == 3 && parts[2] != null && !parts[2].isEmpty() && !parts[2].trim().equals("")
                                        && parts[1] != null && !parts[1].isEmpty() && !parts[1].trim().equals("")
                                        && parts[0] != null && !parts[0].isEmpty() && !parts[0].trim().equals("")) {
                                    String label = parts[0];
                                    String entryPackage = parts[1];
                                    String entryActivity = parts[2];
                                    // count starts at 1 and the test is count <= 7, so at most
                                    // seven entries survive. The comparison rebuilds the key in
                                    // "activity##package" order so it matches getComponentKey.
                                    if (!recentKey.equals(entryActivity + "##" + entryPackage) && count <= 7) {
                                        builder.append(label).append("##").append(entryPackage).append("##");
                                        builder.append(entryActivity);
                                        builder.append("//");
                                        keptApps.add(entryActivity + "##" + entryPackage);
                                        count++;
                                    }
                                }
                            }
                            // The kept keys, the partly built string and the saved apps go to
                            // RecentAppsHelper.appendMissing before the result is written back to
                            // settings.
                            RecentAppsHelper.appendMissing(keptApps, builder, savedApps);
                            settings.setRecentApps(builder.toString());
                        }
                        break;
                    }
                    // The drawer's first app becomes the replacement for the removed app
                    // everywhere on the home screen, for single icons and folder entries alike.
                    String replacementName = appDrawer.allApps.get(0).appName;
                    String replacementPackage = appDrawer.allApps.get(0).packageName;
                    String replacementActivity = appDrawer.allApps.get(0).activityName;
                    List<HomeIcon> homeIcons = viewHolder.homeIcons;
                    boolean changed;
                    if (homeIcons != null) {
                        changed = false;
                        for (HomeIcon icon : homeIcons) {
                            // The labelled block decides whether changed is set for this icon:
                            // break iconCheck falls through to changed = true, and each continue
                            // skips it. An "ICON" whose app matches the removed key gets the
                            // replacement through setConfiguredApp. For a "FOLDER" with a list,
                            // every matching entry is rewritten in place and the folder is
                            // refreshed. Any other type, or a null type, is left alone.
                            iconCheck:
                            {
                                if (icon.getIconType() != null) {
                                    if ("ICON".equals(icon.getIconType())) {
                                        // Built for every "ICON" icon, carrying that icon's
                                        // number, before its key is compared. It is used only when
                                        // the key matches.
                                        AppInfo replacement = new AppInfo(icon.getIconNum(), replacementName, replacementPackage,
                                                replacementActivity, "ICON", "", null);
                                        if (icon.getActivityPackageName().equals(removedKey)) {
                                            icon.setConfiguredApp(replacement);
                                            break iconCheck;
                                        }
                                        continue;
                                    }
                                }
                                if (icon.getIconType() == null) {
                                    continue;
                                }
                                if (!"FOLDER".equals(icon.getIconType()) || icon.getFolderList() == null) {
                                    continue;
                                }
                                ArrayList<Integer> matches = new ArrayList<>();
                                for (int folderIndex = 0; folderIndex < icon.getFolderList().size(); folderIndex++) {
                                    if (icon.getFolderList().get(folderIndex).getComponentKey().equals(removedKey)) {
                                        matches.add(folderIndex);
                                    }
                                }
                                // A folder with no matching entries is neither refreshed nor
                                // counted as changed.
                                if (matches.size() <= 0) {
                                    continue;
                                }
                                for (int matchIndex = 0; matchIndex < matches.size(); matchIndex++) {
                                    icon.getFolderList().get(matches.get(matchIndex)).appName = replacementName;
                                    icon.getFolderList().get(matches.get(matchIndex)).packageName = replacementPackage;
                                    icon.getFolderList().get(matches.get(matchIndex)).activityName = replacementActivity;
                                }
                                icon.refreshFolder();
                            }
                            // changed is not reset for each icon, so once one icon changes it
                            // stays true for the remaining icons of this removed key.
                            changed = true;
                        }
                    } else {
                        changed = false;
                    }
                    // homeIconsChanged collects the result over all removed keys, so the icons are
                    // saved once after the loop instead of once per removed app.
                    if (!homeIconsChanged && changed) {
                        homeIconsChanged = true;
                    }
                }
            }
            // Saves the configured app of every home icon, not only the changed ones, casting each
            // HomeIcon to AppIconView for that. Nothing is saved when the registry holds no icons.
            if (homeIconsChanged) {
                List<HomeIcon> homeIcons = viewHolder.homeIcons;
                if (homeIcons != null) {
                    ArrayList<AppInfo> configuredApps = new ArrayList<>();
                    for (HomeIcon icon : homeIcons) {
                        configuredApps.add(((AppIconView) icon).getConfiguredApp());
                    }
                    if (configuredApps.size() > 0) {
                        AppCache.instance.saveHomeIcons(configuredApps, instance, Preferences.getSettings());
                    }
                }
            }
            // The reload is requested whether or not any icon changed. Layout suppression on the
            // drawer grid is lifted only after that request.
            AppLoader.with(instance).load();
            appDrawer.appGridView.suppressLayout(false);
        }
    }

    /**
     * Starts an asynchronous load only when no ad is held. The ad unit ID comes from a string
     * resource: the test ID when the show_test_ads preference is true, which onCreate sets to
     * false on every creation. On success the callback stores the ad and attaches a
     * FullScreenAdCallback; on failure it clears the field.
     */
    public void loadInterstitialAd() {
        if (interstitialAd == null) {
            boolean showTestAds = preferences.getBoolean(R.string.pref_key__show_test_ads, false);
            String adString;
            if (showTestAds) {
                adString = instance.getResources().getString(R.string.ads_interstitial_id_test);
            } else {
                adString = instance.getResources().getString(R.string.ads_interstitial_id);
            }
            Log.d("Checkads", "Loading ads request send. ads will load in some time");
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(instance, adString, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Launcher.this.interstitialAd = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    Launcher.this.interstitialAd = interstitialAd;
                    interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback(this));
                }
            });
        }
    }

    /**
     * With an ad ready, shows it and restarts the counter at 1, so with the threshold of 17 in
     * showAdsIfNeeded sixteen more counted resumes pass before the next attempt. Without one, it
     * only requests a load. Both paths set canShowAds to false.
     */
    public void showInterstitialAd() {
        Log.d("Checkads", "Now display ads");
        if (interstitialAd != null) {
            interstitialAd.show(instance);
            preferences.setAdsCount(1);
            preferences.setCanShowAds(false);
        } else {
            preferences.setCanShowAds(false);
            Log.d("Checkads", "The interstitial ad wasn't ready yet.");
            loadInterstitialAd();
        }
    }

    /**
     * When the terms are still pending, builds the terms dialog in code and shows it through
     * AppUtils.showDialog; otherwise does nothing. The terms screen becomes activeScreen and is
     * also handed to both link listeners and the continue listener. Spacing comes from topMargin =
     * screenWidth / 40, which is 27 px on a 1080 px screen, so the dialog scales with the screen
     * width.
     */
    public final void showTermsDialog() {
        if (preferences.isTermsPending()) {
            TermsScreen termsAndCondition = new TermsScreen();
            Launcher.instance.activeScreen = termsAndCondition;
            AppUtils.setSystemBarColors("D9000000", "D9000000");
            final Launcher context = Launcher.instance;
            final int screenWidth = context.screenWidth;
            final int topMargin = screenWidth / 40;
            final Typeface typeface = context.fontTypeface;
            final int fontSize = context.fontSize;

            final RelativeLayout dialogBaseLayer = new RelativeLayout(context);
            RelativeLayout.LayoutParams dialogBaseLayerParms = new RelativeLayout.LayoutParams(
                    screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            dialogBaseLayer.setLayoutParams(dialogBaseLayerParms);
            dialogBaseLayer.setGravity(Gravity.BOTTOM);
            dialogBaseLayer.setClickable(true);
            dialogBaseLayer.setBackgroundColor(Color.parseColor("#D9000000"));

            final LinearLayout innerBaseLayer = new LinearLayout(context);
            LinearLayout.LayoutParams dialogWindowLayerParms = new LinearLayout.LayoutParams(screenWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            innerBaseLayer.setLayoutParams(dialogWindowLayerParms);
            innerBaseLayer.setOrientation(LinearLayout.VERTICAL);
            innerBaseLayer.setGravity(Gravity.CENTER_VERTICAL);
            innerBaseLayer.setBackgroundColor(Color.parseColor("#FFFFFF"));
            dialogBaseLayer.addView(innerBaseLayer);

            final TextView titleTextView = new TextView(context);
            LinearLayout.LayoutParams mainBox = new LinearLayout.LayoutParams(
                    screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleTextView.setLayoutParams(mainBox);
            // The margins are set after setLayoutParams but still apply, because the view keeps
            // this same LayoutParams object and reads the margins at layout time.
            mainBox.setMargins(0, topMargin * 3, 0, 0);
            ResourceText.set(context, R.string.alvaria, titleTextView);
            AppUtils.styleText(titleTextView, 18, fontSize, "000000", typeface, 1);
            titleTextView.setPadding(2 * topMargin, 0, 2 * topMargin, 0);
            innerBaseLayer.addView(titleTextView);

            final TextView helpInfoTextView = new TextView(context);
            LinearLayout.LayoutParams infoBox = new LinearLayout.LayoutParams(
                    screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            helpInfoTextView.setLayoutParams(infoBox);
            infoBox.setMargins(0, topMargin / 2, 0, topMargin * 2);
            helpInfoTextView.setText(context.getResources().getString(R.string.terms_and_conditions));
            AppUtils.styleText(helpInfoTextView, 15, fontSize, "000000", typeface, 0);
            helpInfoTextView.setPadding(2 * topMargin, 0, 2 * topMargin, 0);
            innerBaseLayer.addView(helpInfoTextView);

            final TextView privacyTextView = new TextView(context);
            LinearLayout.LayoutParams privacyTextParams = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            privacyTextView.setLayoutParams(privacyTextParams);
            privacyTextParams.setMargins(0, 2 * topMargin, 0, 0);
            privacyTextView.setText("This App " + context.getResources().getString(R.string.do_not_fetch_any_contacts));
            // Line spacing adds 10 dp, converted to pixels for this display, and multiplies the
            // line height by 0.8.
            privacyTextView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()), .8f);
            AppUtils.styleText(privacyTextView, 14, fontSize, "000000", typeface, 0);
            privacyTextView.setPadding(2 * topMargin, 0, 2 * topMargin, 0);
            privacyTextView.setMaxLines(Integer.MAX_VALUE);
            innerBaseLayer.addView(privacyTextView);

            // The terms line and the privacy line are each a horizontal row: a plain label
            // followed by a clickable link drawn in colour FE4D00.
            final LinearLayout lwsTermsLayout = new LinearLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            lwsTermsLayout.setLayoutParams(params);
            params.setMargins(0, 2 * topMargin, 0, 0);
            lwsTermsLayout.setOrientation(LinearLayout.HORIZONTAL);
            innerBaseLayer.addView(lwsTermsLayout);

            final TextView labelTextView = new TextView(context);
            labelTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            labelTextView.setPadding(2 * topMargin, 0, 0, 0);
            AppUtils.styleText(labelTextView, 14, fontSize, "000000", typeface, 0);
            labelTextView.setText(context.getResources().getString(R.string.by_continuing_you_agree));
            lwsTermsLayout.addView(labelTextView);

            final TextView termsLinkTextView = new TextView(context);
            termsLinkTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            termsLinkTextView.setText(" " + context.getResources().getString(R.string.terms_and_conditions));
            AppUtils.styleText(termsLinkTextView, 14, fontSize, "000000", typeface, 0);
            termsLinkTextView.setPadding(0, 0, 2 * topMargin, 0);
            termsLinkTextView.setTextColor(Color.parseColor("#FE4D00"));
            lwsTermsLayout.addView(termsLinkTextView);
            termsLinkTextView.setOnClickListener(new TermsClickListener(termsAndCondition, context));

            final LinearLayout lwsPolicyLayout = new LinearLayout(context);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            lwsPolicyLayout.setLayoutParams(params1);
            lwsPolicyLayout.setOrientation(LinearLayout.HORIZONTAL);
            innerBaseLayer.addView(lwsPolicyLayout);

            final TextView labelTextView1 = new TextView(context);
            labelTextView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            labelTextView1.setPadding(2 * topMargin, 0, 0, 0);
            labelTextView1.setText(context.getResources().getString(R.string.and) + " ");
            AppUtils.styleText(labelTextView1, 14, fontSize, "000000", typeface, 0);
            lwsPolicyLayout.addView(labelTextView1);

            final TextView privacyLinkTextView = new TextView(context);
            privacyLinkTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            privacyLinkTextView.setText(context.getResources().getString(R.string.privacy_policy));
            AppUtils.styleText(privacyLinkTextView, 14, fontSize, "000000", typeface, 0);
            privacyLinkTextView.setPadding(0, 0, 2 * topMargin, 0);
            privacyLinkTextView.setTextColor(Color.parseColor("#FE4D00"));
            lwsPolicyLayout.addView(privacyLinkTextView);
            privacyLinkTextView.setOnClickListener(new PrivacyClickListener(termsAndCondition, context));

            final LinearLayout buttonHolderLayout = new LinearLayout(context);
            // The button row is 4 * topMargin narrower than the screen. Gravity.END puts the
            // continue button at its right end.
            LinearLayout.LayoutParams dialogButtonHolderLayerParms = new LinearLayout.LayoutParams(screenWidth - 4 * topMargin,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonHolderLayout.setLayoutParams(dialogButtonHolderLayerParms);
            dialogButtonHolderLayerParms.setMargins(0, 2 * topMargin, topMargin * 2, topMargin * 4);
            buttonHolderLayout.setGravity(Gravity.END);
            buttonHolderLayout.setBackgroundColor(Color.TRANSPARENT);
            innerBaseLayer.addView(buttonHolderLayout);

            final TextView continueButton = new TextView(context);
            continueButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            continueButton.setText(context.getResources().getString(R.string.continu));
            continueButton.setPadding(3 * topMargin, 0, 3 * topMargin, 0);
            AppUtils.styleText(continueButton, 14, fontSize, Launcher.instance.fontColor, typeface, 0);
            continueButton.setBackgroundColor(Color.parseColor("#FE4D00"));
            continueButton.setTextColor(Color.WHITE);
            continueButton.setPadding(topMargin, topMargin, topMargin, topMargin);
            continueButton.setGravity(Gravity.CENTER);
            buttonHolderLayout.addView(continueButton);
            continueButton.setOnClickListener(new ContinueClickListener(termsAndCondition));
            // The string tag names this dialog for AppUtils.showDialog.
            AppUtils.showDialog(dialogBaseLayer, "TERM_COND_DIALOG");
        }
    }

    /**
     * Removes the top screen and clears fragmentHolder, then rebuilds the screen named by the new
     * top. Returns true only when a screen is left on the stack, so popping the last one returns
     * false and onBackPressed goes on to handle back for the home screen. An empty stack returns
     * false with no change. An unknown name leaves fragmentHolder empty but still returns true.
     * Several names map to the settings screen.
     */
    public boolean popScreen() {
        if (!screenStack.isEmpty()) {
            screenStack.pop();
            activeScreen = null;
            fragmentHolder.removeAllViews();

            if (!screenStack.isEmpty()) {
                switch (screenStack.lastElement()) {
                    case "LOCKED_SCREEN_VIEW":
                        fragmentHolder.addView(new SettingsScreen().createView());
                        break;
                    case "SETTING_LOCKED_APP_VIEW":
                        fragmentHolder.addView(new SettingsScreen().createView());
                        break;
                    case "APPLY_KEYBOARD":
                        fragmentHolder.addView(new KeyboardScreen().createView());
                        break;
                    case "ICON_PACK":
                        fragmentHolder.addView(new SettingsScreen().createView());
                        break;
                    case "WALLPAPER":
                        fragmentHolder.addView(new WallpaperScreen().createView());
                        break;
                    case "SETTING":
                        fragmentHolder.addView(new SettingsScreen().createView());
                        break;
                    default:
                        break;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Recreates the activity 5 ms later through a new Handler on the calling thread's Looper. A
     * song that is playing is paused first; the old instance's onDestroy then releases its player.
     */
    public final void recreateLater() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (musicPlayer != null) {
                    MediaPlayer mediaPlayer = musicPlayer.mediaPlayer;
                    if (mediaPlayer != null && mediaPlayer.isPlaying())
                        musicPlayer.pausePlayback();
                }
                instance.recreate();
            }
        }, 5);
    }

    /**
     * Removes the ad views only when no overlay screen is on the stack.
     */
    public void clearAdContainer() {
        if (screenStack != null) {
            if (screenStack.isEmpty()) {
                adContainer.removeAllViews();
            }
        }
    }

    /**
     * Returns the app to fixed defaults: theme back to this package, default layout, dark mode and
     * animations on, pager animation 9, widget, icon, dock, font and weather settings reset,
     * security answer cleared, password set to a fixed value and every lock feature off. It then
     * empties the hidden-app, locked-app and notes tables, reloads icon data and schedules a
     * recreate, so most values take effect in the next onCreate.
     */
    public void resetAppData() {
        ThemeState.customThemeApplied = false;
        ThemeState.themePackage = instance.packageName;
        preferences.setThemePackage(instance.packageName);
        AppUtils.setDefaultLayout(presenter);
        preferences.putBoolean(R.string.pref_key__dark_mode, true);
        preferences.putBoolean(R.string.pref_key__animation_status, true);
        preferences.putInt(R.string.pref_key__pager_animation_number, 9);
        preferences.resetWidgetColors();
        preferences.resetIconColors();
        preferences.resetDockColors();
        preferences.resetFontSettings();
        preferences.getInt(R.string.pref_key__temp_min, 5);
        preferences.getInt(R.string.pref_key__temp_max, 10);
        preferences.resetWeatherSettings();
        preferences.getString(R.string.pref_key__temp_last_new_call_time, "01-01-2019 10:10:40 AM");
        preferences.putString(R.string.pref_key__saved_security_answer, null);
        preferences.putString(R.string.pref_key__saved_password, "aaaaa");
        preferences.putBoolean(R.string.pref_key__is_app_lock_done, false);
        preferences.setPasswordEnabled(false);
        preferences.setAppLockEnabled(false);
        preferences.setHiddenAppsLocked(false);
        preferences.setLockType(0);
        // Plain SQL on AppCache's database: the rows are deleted and the tables themselves remain.
        database.db.execSQL("delete from TAB_HIDDEN_APPS");
        database.db.execSQL("delete from TAB_LOCKED_APPS");
        database.db.execSQL("delete from TAB_NOTES");
        preferences.putString(R.string.pref_key__white_icon_color, "FFFFFF");
        new IconDataLoader().load(this, preferences);
        recreateLater();
        AppUtils.restoreSystemBars();
    }

    public void showAdsIfNeeded() {
        if (preferences.isAdsEnabled()) {
            int countVal = preferences.getInt(R.string.pref_key__ads_count_value_key, -12);
            boolean canShowAds = preferences.getBoolean(R.string.pref_key__can_show_ads, false);
            Log.d("Checkads", "Ads, CountVal=" + countVal + ", canShowAds=" + canShowAds);
            if (countVal >= 17 && canShowAds) {
                if (interstitialAd == null) {
                    Log.d("Checkads", "Ads object become null");
                    loadInterstitialAd();
                }

                showInterstitialAd();
            } else {
                countVal = countVal + 1;
                preferences.setAdsCount(countVal);
                preferences.setCanShowAds(false);

                AppUtils.showRatingIfNeeded();
            }
        }
    }

    public void reloadAppData() {
        Preferences.getAppListManager().reload();
    }

    /**
     * Routes results by request code. Every result except RESULT_OK for request 241 pops the top
     * overlay screen, including the results handled below. 1005 with RESULT_OK resets the app.
     * 1003 and 1002 with result 1001 launch the app named in the extras, 1002 through a
     * LaunchRequest marked unlocked. 1004 with RESULT_OK removes the returned package from the
     * locked-app table.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1005 && resultCode == RESULT_OK) {
            AppUtils.prepareReset();
            instance.resetAppData();
        }

        if (resultCode == RESULT_OK && requestCode == 241) {
            // Enables the password once and shows a toast; if the password is already enabled,
            // nothing is shown or changed.
            if (!preferences.isPasswordEnabled()) {
                Toast.makeText(instance, instance.getResources().getString(R.string.password_enabled), Toast.LENGTH_SHORT).show();
                preferences.setPasswordEnabled(true);
            }
        } else {
            popScreen();
        }

        if (requestCode == 1003 && resultCode == 1001) {
            if (data != null) {
                // Makes the pager visible again before launching, but only when both the page
                // views and the pager exist.
                if (AppGlobals.pageViews != null)
                    if (Launcher.instance.mainPager != null)
                        Launcher.instance.mainPager.setVisibility(View.VISIBLE);
                String pkgName = data.getStringExtra("pkgName");
                String mActivityName = data.getStringExtra("activityName");

                // Set before launching, so the next syncInstalledApps skips the first missing app
                // it finds.
                AppGlobals.ignoreNextRemoval = Boolean.TRUE;
                AppUtils.launchApp(pkgName, mActivityName);
            }
        } else if (requestCode == 1002 && resultCode == 1001) {
            if (data != null) {
                if (AppGlobals.pageViews != null)
                    if (Launcher.instance.mainPager != null)
                        Launcher.instance.mainPager.setVisibility(View.VISIBLE);
                String packageName = data.getStringExtra("pkgName");
                String activityName = data.getStringExtra("activityName");
                String appName = data.getStringExtra("appName");

                LaunchRequest launchRequest = new LaunchRequest();
                launchRequest.appName = appName;
                launchRequest.packageName = packageName;
                launchRequest.activityName = activityName;
                launchRequest.isLocked = false;
                AppUtils.handleLaunchRequest(launchRequest);
            }
        } else if (requestCode == 1004 && resultCode == RESULT_OK && data != null) {
            preferences.putBoolean(R.string.pref_key__is_package_removed, true);
            preferences.getString(R.string.pref_key__pack_activity_name, "");
            String packageName = data.getStringExtra("pkgName");
            String activityName = data.getStringExtra("activityName");

            HashSet<String> lockedApps = AppGlobals.lockedApps;
            // The locked-app set is keyed "activity##package", but the table is queried and
            // cleaned by package only, so every locked row for that package is deleted.
            if (lockedApps != null && lockedApps.size() > 0 && AppGlobals.lockedApps.contains(activityName + "##" + packageName)) {
                AppCache appCache = database;
                String[] column = {"COL_ALL_APPS_PACKG", "COL_ALL_APPS_ACTIVITY"};
                String[] selectionArgs = {String.valueOf(packageName)};
                Cursor cursor = appCache.db.query(true, "TAB_LOCKED_APPS", column, "COL_ALL_APPS_PACKG=?", selectionArgs, null, null, null, null);

                // The loop keeps only the last row's package. Any non-null value means at least
                // one row exists, which is the condition for the delete. An empty cursor leaves it
                // null and nothing is deleted.
                cursor.moveToFirst();
                String packageNameOnly = null;
                while (!cursor.isAfterLast()) {
                    packageNameOnly = cursor.getString(0);
                    cursor.moveToNext();
                }
                if (packageNameOnly != null)
                    appCache.db.execSQL("delete from TAB_LOCKED_APPS where COL_ALL_APPS_PACKG =?", new Object[]{String.valueOf(packageName)});

                cursor.close();
                // The in-memory set is reloaded from the table so it matches the rows left after
                // the delete.
                AppGlobals.lockedApps = database.getLockedApps();
            }
        }
    }

    /**
     * Marks the window attached, then restarts the ticker. removeCallbacks comes first because
     * run() reposts itself: without it, a tick already queued would keep a second chain alive and
     * the widgets would refresh twice a second.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d("MyThread: ", "Attached");
        isAttached = true;
        try {
            uiHandler.removeCallbacks(clockTicker);
        } catch (Exception ignored) {
        }

        try {
            clockTicker.run();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing at all while the terms are pending, so the terms dialog cannot be
        // dismissed with back.
        if (!preferences.isTermsPending()) {
            boolean executeBackEvent;
            if (!screenStack.isEmpty()) {
                BackHandlingScreen screen = this.activeScreen;
                // With screens on the stack, the active screen may consume back; otherwise
                // popScreen decides. Worked case: stack ["SETTING"] with a screen that does not
                // consume back pops to empty and returns false, so the home handling below also
                // runs.
                executeBackEvent = screen != null && screen.consumeBack() ? true : this.popScreen();
            } else {
                executeBackEvent = false;
            }
            if (!executeBackEvent) {
                // Home handling: an open app drawer is closed and nothing else changes. Otherwise
                // every open home state is reset in one press: the add-note dialog on page 2, an
                // expanded dock panel, edit mode, the system bar colours, and then either the song
                // list is hidden or the pager moves to page 1.
                if (AppGlobals.allAppsOpen && homeDock != null) {
                    homeDock.close();
                } else {
                    HomeLayout homeLayout = (HomeLayout) presenter;
                    // On the notes page, an open add-note dialog is hidden and replaced by the
                    // notes list when notes exist, or by the start button when there are none.
                    if (instance.mainPager.getCurrentItem() == 2
                            && ((NotesLayout) homeLayout.pageViews.notesPage).getAddNotesDialogBV().getVisibility() == View.VISIBLE) {
                        ((NotesLayout) homeLayout.pageViews.notesPage).getAddNotesDialogBV().setVisibility(View.GONE);
                        if (AppGlobals.notes.size() > 0) {
                            ((NotesLayout) homeLayout.pageViews.notesPage).getShowNotesBV().setVisibility(View.VISIBLE);
                        } else {
                            ((NotesLayout) homeLayout.pageViews.notesPage).getAddNoteStartButtonBV().setVisibility(View.VISIBLE);
                        }
                    }
                    SlidingUpPanelLayout panel = instance.slidingPanel;
                    if (panel != null && panel.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
                        instance.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                    exitEditMode();
                    AppUtils.setSystemBarColors("00000000", "02000000");
                    if (AppGlobals.pageViews != null) {
                        ViewGroup pager = instance.mainPager;
                        if (pager != null) {
                            pager.setVisibility(View.VISIBLE);
                        }
                    }
                    // When the song list is open it is hidden instead of jumping pages, so one
                    // back leaves the list and a later back returns to page 1.
                    if (((PlayerScreen) AppGlobals.pageViews.playerPage).getMusicSongListBackView() != null
                            && ((PlayerScreen) AppGlobals.pageViews.playerPage).getMusicSongListBackView().getVisibility() == View.VISIBLE) {
                        ((PlayerScreen) AppGlobals.pageViews.playerPage).getMusicSongListBackView().setVisibility(View.GONE);
                        AppUtils.restoreSystemBars();
                    } else {
                        ViewPager pager = instance.mainPager;
                        if (pager != null) {
                            if (pager.getCurrentItem() != 1) {
                                instance.mainPager.setCurrentItem(1);
                            }
                        }
                    }
                }
            }

            // With no screen left on the stack, leftover overlay views and ad views are removed.
            if (screenStack.isEmpty() && fragmentHolder.getChildCount() != 0) {
                fragmentHolder.removeAllViews();
                clearAdContainer();
            }
            if (screenStack.isEmpty()) {
                clearAdContainer();
            }
        }
    }

    /**
     * Builds everything once per activity instance, in an order later steps rely on. instance is
     * set before any read of Launcher.instance; the registry is emptied before new widgets
     * register; settings and sizes are ready before any view uses them; the player, notes and
     * quotes views go into AppGlobals.pageViews before DockPagerAdapter builds pages from them;
     * and the adapter comes last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        packageName = "com.alvaria.visionarylauncher4";
        proPackageName = packageName + "pro";
        // Dots in the package name become underscores, so a name a.b.c gives a_b_c.db.
        databaseName = packageName.replace(".", "_") + ".db";
        encodedBlobOne = "Qz4zc0nwJ8lGM9WBYUHpjCzVbNDhL2yQuHbijiRdRT+lNfOvM8pPBc/AOe3rq1fFnQKLrlAgtvmsxhh11pZzmTaR6pjHG8mSBqIeI1VC9ZCa5Dow7ACNHHPEUnJQf1mWXO/3LBXJQ9qncS0jTZV2kbOA7cgyCns+sx8OaUf1uco=";
        encodedBlobTwo = "NnIUJEF7eePRIO9CQ3Uz3o4EuMEW79XNHf2jCp7bx6xl3xROeixgMrzcwCZpbaSyDA2VN8AQnAhgbZon6ypdH/EaV3l0Ly6y0dPNx6cELA1ihTwEwKKXb60lOs0DPFSVYBp0AjVkAQdUmbF9EDdUxx9eV84znhxZ9PAy+IDLZ5M=";
        encodedBlobThree = "jAbV6QzChngj/K/Kb+zlRF3p6SlJI4sTA4JXcBGbLBTUvOmbLVHZKMi9FHzX8rM80DV3U+EA2IBZXACA1fOARCaRr3zP4+ZxgdW/GWJURJJtW29hvzyjclo/+zpdhqxlCxx4wACjOzHLMEs/xdVzPT+Xas/B9MYfhPsgX+q//8c=";
        encodedBlobZero = "jc5ClPMBXLvK8WGcf0cqcM1DkgCed4Buinz71xJvs/5W7EpY4CXmiJ3ZO9KF++uqjzNoc0rOjce+1sKtgoZr/ktt0xXC+TNBDOOJqaWESlgIVaGvT7r9b9DiKMY0lMCc8g8YRU8fOEIFTdWLCeFOisQtGk9VmX6nV+BOuhVFhF4=";
        this.versionName = "10.0";

        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set before the layout is inflated and before the package check below, which reads
        // Launcher.instance.packageName.
        instance = this;
        // Picks between two layouts depending on whether AppUtils reports custom keyboard support.
        if (AppUtils.supportsCustomKeyboard()) {
            setContentView(R.layout.activity_launcher);
        } else {
            setContentView(R.layout.activity_launcher_below_api);
        }
        fragmentHolder = (RelativeLayout) findViewById(R.id.fragment_holder);
        adContainer = (RelativeLayout) findViewById(R.id.advLayout);
        // An AppListManager is built only when Preferences holds none. It is stored only when
        // packageName equals the string Decoder returns for the embedded constant; otherwise the
        // new object is dropped.
        if (Preferences.appListManager == null) {
            AppListManager appListManager = new AppListManager(this);
            String currentPackage = Launcher.instance.packageName;
            if (currentPackage.equals(Decoder.decode("ulwx+kqRLNoACSWIxogdgRfiheAZl8vNoXh6lYx7eSqjbm+Z1XJhDXFD3PUJAQljJLbI0IJ0JqDq2hlAjC3ZRKBvqPLBnGS/h3OWkaJ2lkS3dVhRFLzUwy/TO+7dL/QJkFkAyqU0IfFeMYOqp1SuumpzNkQDqabNx5jChgnZCsU="))) {
                Preferences.appListManager = appListManager;
            }
        }

        database = AppCache.instance;
        // WidgetRegistry is a singleton reached through a static field, so it survives recreate().
        // Its lists are emptied here so they do not keep views from a previous activity; the pages
        // built below register fresh ones.
        WidgetRegistry registry = WidgetRegistry.instance;
        List<HomeIcon> homeIcons = registry.homeIcons;
        if (homeIcons != null) {
            homeIcons.clear();
        }
        List<FontAwareLabel> textWidgets = registry.textWidgets;
        if (textWidgets != null) {
            textWidgets.clear();
        }
        List<WidgetCard> cardWidgets = registry.cardWidgets;
        if (cardWidgets != null) {
            cardWidgets.clear();
        }
        List<FontAwareTitle> titleWidgets = registry.titleWidgets;
        if (titleWidgets != null) {
            titleWidgets.clear();
        }
        viewHolder = registry;
        // preferences is assigned inside this expression. fontTypeface is replaced later, after
        // the font asset path is read.
        this.fontTypeface = (preferences = Preferences.getSettings()).getTypeface();

        AppLoader.with(this).load();
        // Both preferences are rewritten on every creation, so ads stay enabled and test ads stay
        // off whatever values were stored before.
        preferences.putBoolean(R.string.pref_key__show_ads_key, true);
        preferences.putBoolean(R.string.pref_key__show_test_ads, false);

        if (preferences.isAdsEnabled()) {
            MobileAds.initialize(this, new AdsInitListener(this));
            loadInterstitialAd();
            preferences.setCanShowAds(false);
        }

        ConfigHolder configHolder = new ConfigHolder(this);
        // registerForActivityResult must be called before the activity is started, which is why it
        // happens here in onCreate.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
            }
        });

        // HomeLayout receives this activity as both activity and context, plus the settings. It is
        // created before the pages because the pager adapter calls its builders.
        presenter = new HomeLayout(instance, instance, preferences);

        screenWidth = instance.getResources().getDisplayMetrics().widthPixels;
        screenHeight = instance.getResources().getDisplayMetrics().heightPixels;
        // Example: a 1080 px wide screen gives a unitSize of 18.
        unitSize = screenWidth / 60;
        instance.getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());

        mainBackLayer = (RelativeLayout) findViewById(R.id.mainBackLauncher);
        // The loading overlay is built once and kept hidden. While it is visible, onResume paints
        // the system bars in its translucent black.
        loadingLayer = AppUtils.createLoadingLayer(screenWidth, unitSize,
                instance.getResources().getString(R.string.please_wait), "#80000000", "#FFFFFF");
        mainBackLayer.addView(loadingLayer);
        loadingLayer.setVisibility(View.GONE);
        AppGlobals.editModeActive = false;

        if (Launcher.instance.packageName.equals(Decoder.decode("ulwx+kqRLNoACSWIxogdgRfiheAZl8vNoXh6lYx7eSqjbm+Z1XJhDXFD3PUJAQljJLbI0IJ0JqDq2hlAjC3ZRKBvqPLBnGS/h3OWkaJ2lkS3dVhRFLzUwy/TO+7dL/QJkFkAyqU0IfFeMYOqp1SuumpzNkQDqabNx5jChgnZCsU=")))
            AppUtils.setSystemBarColors("00000000", "02000000");
        else
            AppUtils.setSystemBarColors("000000000", "020000000");

        // Runs on the first start, when the flag still has its default of true, and after an
        // update, when the installed version code is above the stored one. It seeds the language,
        // layout, ad counter (at -12), rating counters, wallpaper, and a random accent colour and
        // index for each area. It then stores the current version code so the block does not run
        // again for that version.
        if (preferences.getBoolean(R.string.pref_key__is_first_time_initialization, true) || AppUtils.getVersionCode() > preferences.getInt(R.string.pref_key__app_store_version_code, 1)) {
            preferences.setRecentApps(null);
            try {
                // Keeps the device language only if it is non-empty. Any exception leaves the
                // stored language code unchanged.
                String currentLan = Locale.getDefault().getLanguage();
                if (currentLan != null && !currentLan.equals("")) {
                    preferences.putString(R.string.pref_key__language_code, currentLan);
                }
            } catch (Exception e) {
            }
            // Applies the language just stored. updateLocale runs again after this block on every
            // start.
            AppUtils.updateLocale();
            AppUtils.setDefaultLayout(presenter);

            preferences.putBoolean(R.string.pref_key__is_first_time_initialization, false);
            preferences.setAdsCount(-12);
            preferences.putBoolean(R.string.pref_key__is_rating_done, false);
            preferences.setLaunchCount(1);
            preferences.setRatingInterval(8);
            preferences.putInt(R.string.pref_key__app_store_version_code, AppUtils.getVersionCode());
            preferences.setRestartRequired(false);
            preferences.putString(R.string.pref_key__background, "defaultWall");
            preferences.setHomeAccentColor(AppUtils.randomColor(7));
            preferences.setDockAccentColor(AppUtils.randomColor(7));
            preferences.setMusicAccentColor(AppUtils.randomColor(7));
            preferences.setNotesAccentColor(AppUtils.randomColor(7));
            preferences.setQuotesAccentColor(AppUtils.randomColor(7));
            preferences.setWidgetAccentColor(AppUtils.randomColor(7));
            preferences.setHomeAccentIndex(AppUtils.randomColorIndex(7));
            preferences.setDockAccentIndex(AppUtils.randomColorIndex(7));
            preferences.setMusicAccentIndex(AppUtils.randomColorIndex(7));
            preferences.setNotesAccentIndex(AppUtils.randomColorIndex(7));
            preferences.setQuotesAccentIndex(AppUtils.randomColorIndex(7));
            preferences.setWidgetAccentIndex(AppUtils.randomColorIndex(7));
        }

        AppUtils.updateLocale();
        ThemeState.init();
        this.accentColor = preferences.getAccentColor();
        String fontPath = preferences.getFontPath();
        // Falls back to the plain sans-serif typeface when the font asset at the saved path cannot
        // be loaded.
        try {
            this.fontTypeface = Typeface.createFromAsset(instance.getAssets(), fontPath);
        } catch (Exception e) {
            this.fontTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
        }
        this.themeName = preferences.getThemeName();
        this.fontColor = preferences.getString(R.string.pref_key__font_color, "ffffff");
        this.fontSize = preferences.getFontSize();
        // Icon sizes are percentages of screen width. With 1080 px and an icon width of 20
        // percent, the icon is 216 px; a shape width of 100 percent keeps iconShapeWidth at 216.
        int iconWidth = preferences.getIconWidthPercent() * screenWidth / 100;
        int iconHeight = preferences.getIconHeightPercent() * screenWidth / 100;
        preferences.getString(R.string.pref_key__icon_shape_color, "ICON_DESIGN_NORMAL_STYLE");
        iconShapeWidth = preferences.getInt(R.string.pref_key__icon_shape_width_per, 100) * iconWidth / 100;
        int iconShapeHeight = iconWidth * preferences.getInt(R.string.pref_key__icon_shape_height_per, 100) / 100;
        int iconImageWidth = preferences.getIconImageWidthPercent() * iconShapeWidth / 100;
        int iconImageHeight = preferences.getIconImageHeightPercent() * iconShapeWidth / 100;
        int folderSize = iconShapeWidth * preferences.getInt(R.string.pref_key__icon_folder_size_per, 100) / 100;
        this.iconSize = preferences.getIconSize();
        preferences.getWallpaper();
        preferences.getInt(R.string.pref_key__wallpaper_color_index, 0);
        WallpaperScreen.applyWallpaper();
        preferences.getAccentColor();

        // Example: a 2000 px tall screen gives 360 px, which the dock seat and the collapsed panel
        // both use.
        this.dockHeight = this.screenHeight * 18 / 100;

        // Hidden until animateScale finishes a show animation; animateScale hides it again when
        // edit mode ends.
        backgroundSettingLayer = (RelativeLayout) findViewById(R.id.backgroundSetting);
        backgroundSettingLayer.setVisibility(View.GONE);
        backgroundSettingLayer.setOnClickListener(new BackgroundSettingClickListener(this));

        ((LinearLayout) findViewById(R.id.themeSetting)).setOnClickListener(new ThemeSettingClickListener(this));
        ((LinearLayout) findViewById(R.id.wallpaperSetting)).setOnClickListener(new WallpaperSettingClickListener(this));
        ((LinearLayout) findViewById(R.id.backSetting)).setOnClickListener(new BackSettingClickListener(this));

        themeColorTextView = (TextView) findViewById(R.id.themeColorSettingTV);
        ResourceText.set(instance, R.string.themeColor, themeColorTextView);
        AppUtils.styleText(themeColorTextView, 12, fontSize, "FFFFFF", fontTypeface, 0);
        wallpaperTextView = (TextView) findViewById(R.id.wallpaperSettingTV);
        ResourceText.set(instance, R.string.wallpaper, wallpaperTextView);
        AppUtils.styleText(wallpaperTextView, 12, fontSize, "FFFFFF", fontTypeface, 0);
        settingsTextView = (TextView) findViewById(R.id.enableEditModeSettingTV);
        ResourceText.set(instance, R.string.settings, settingsTextView);
        AppUtils.styleText(settingsTextView, 12, fontSize, "FFFFFF", fontTypeface, 0);

        // The pager's width is fixed to the screen width and centred horizontally.
        this.mainPager = (CustomViewPager) findViewById(R.id.pager);
        RelativeLayout.LayoutParams pagerParam = new RelativeLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        pagerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.mainPager.setLayoutParams(pagerParam);

        // The three page slots receive the player, notes and quotes layouts below. onBackPressed,
        // onNewIntent, applyTypeface and DockPagerAdapter cast them back to PlayerScreen,
        // NotesLayout and QuotesLayout.
        AppGlobals.pageViews = new PageViews();

        // Builds the player page by hand: the controller, audio focus, saved song index and seek
        // position, a MediaPlayer, the control buttons and the song list. The views are stored on
        // a PlayerLayout that becomes AppGlobals.pageViews.playerPage. The audio focus requested
        // here is abandoned in onDestroy.
        musicPlayer = new MusicPlaybackController(instance, instance, accentColor, screenWidth,
                screenHeight, false, fontTypeface,
                fontColor, fontSize, preferences);
        PlayerLayout playerLayout = new PlayerLayout(instance);
        MusicPlaybackController player = musicPlayer;
        player.audioFocusListener = new AudioFocusListener(player);
        AudioManager audioManager = (AudioManager) player.context.getSystemService(Context.AUDIO_SERVICE);
        player.audioManager = audioManager;
        if (audioManager != null) {
            audioManager.requestAudioFocus(player.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        AppGlobals.songs = new ArrayList<>();
        // Resumes from the saved song index and seek position, both 0 when nothing has been saved.
        player.currentIndex = player.settings.getInt(R.string.pref_key__song_index, 0);
        player.seekPosition = player.settings.getInt(R.string.pref_key__seek_timer, 0);
        // A MediaPlayer is created only when the controller has none, with the controller
        // registered to hear when a song completes.
        if (player.mediaPlayer == null) {
            (player.mediaPlayer = new MediaPlayer()).setOnCompletionListener(player);
        }
        SeekBar seekBar = (SeekBar) ((LayoutInflater) player.context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.seekbar_layout, null)
                .findViewById(R.id.songProgressBar);
        // Weight 1 lets the seek bar take the remaining width of a LinearLayout row. Progress runs
        // from 0 to 100 and starts at 0.
        seekBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
        seekBar.setOnSeekBarChangeListener(player);
        seekBar.setProgress(0);
        seekBar.setMax(100);
        playerLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        playerLayout.setBackgroundColor(Color.DKGRAY);
        RelativeLayout contentLayout = new RelativeLayout(player.context);
        RelativeLayout songListBackView = new RelativeLayout(player.context);
        RelativeLayout playButton = new RelativeLayout(player.context);
        RelativeLayout previousButton = new RelativeLayout(player.context);
        RelativeLayout nextButton = new RelativeLayout(player.context);
        RelativeLayout songsListButton = new RelativeLayout(player.context);
        RelativeLayout shuffleButton = new RelativeLayout(player.context);
        RelativeLayout repeatButton = new RelativeLayout(player.context);
        RelativeLayout moreButton = new RelativeLayout(player.context);
        TextView songNameView = new TextView(player.context);
        songNameView.setText(player.context.getResources().getString(R.string.Unknown));
        songNameView.setMaxLines(1);
        songNameView.setMarqueeRepeatLimit(5000);
        songNameView.setSelected(true);
        songNameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        songNameView.setSingleLine(true);
        songNameView.setGravity(Gravity.CENTER_VERTICAL);
        TextView singerNameView = new TextView(player.context);
        singerNameView.setText(player.context.getResources().getString(R.string.Unknown));
        singerNameView.setMaxLines(1);
        singerNameView.setMarqueeRepeatLimit(5000);
        singerNameView.setSelected(true);
        singerNameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        singerNameView.setSingleLine(true);
        singerNameView.setGravity(Gravity.CENTER_VERTICAL);
        TextView songStartTimeView = new TextView(player.context);
        TextView songEndTimeView = new TextView(player.context);
        playerLayout.addView(contentLayout);
        playerLayout.addView(songListBackView);
        contentLayout.addView(playButton);
        contentLayout.addView(previousButton);
        contentLayout.addView(nextButton);
        contentLayout.addView(songsListButton);
        contentLayout.addView(shuffleButton);
        contentLayout.addView(repeatButton);
        contentLayout.addView(moreButton);
        AlbumArtView albumArtView;
        // The album art view exists only when the equalizer is enabled; otherwise null is stored
        // on the layout.
        if (player.equalizerEnabled) {
            albumArtView = new AlbumArtView(player.context, player.accentColor);
            contentLayout.addView(albumArtView);
        } else {
            albumArtView = null;
        }
        contentLayout.addView(songNameView);
        contentLayout.addView(singerNameView);
        contentLayout.addView(songStartTimeView);
        contentLayout.addView(songEndTimeView);
        contentLayout.addView(seekBar);
        playerLayout.contentLayout = contentLayout;
        playerLayout.playButtonView = playButton;
        playerLayout.previousButtonView = previousButton;
        playerLayout.nextButtonView = nextButton;
        playerLayout.songsListButtonView = songsListButton;
        playerLayout.songNameView = songNameView;
        playerLayout.singerNameView = singerNameView;
        playerLayout.songStartTimeView = songStartTimeView;
        playerLayout.songEndTimeView = songEndTimeView;
        playerLayout.seekBar = seekBar;
        playerLayout.shuffleButtonView = shuffleButton;
        playerLayout.repeatButtonView = repeatButton;
        playerLayout.moreButtonView = moreButton;
        playerLayout.musicSongListBackView = songListBackView;
        playerLayout.albumArtView = albumArtView;
        // All button listeners share the controller; the songs-list, shuffle and repeat listeners
        // also receive the layout.
        playerLayout.getPlayButtonView().setOnClickListener(new PlayClickListener(player));
        playerLayout.getPreviousButtonView().setOnClickListener(new PreviousClickListener(player));
        playerLayout.getNextButtonView().setOnClickListener(new NextClickListener(player));
        playerLayout.getSongsListButtonView().setOnClickListener(new SongsListClickListener(player, playerLayout));
        playerLayout.getShuffleButtonView().setOnClickListener(new ShuffleClickListener(player, playerLayout));
        playerLayout.getRepeatButtonView().setOnClickListener(new RepeatClickListener(player, playerLayout));
        // On Android 6.0 and above, songs load here only when storage read permission is already
        // granted. When request code 23 later reports the grant, onRequestPermissionsResult starts
        // the loader instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(player.context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                player.new SongLoader(player.context, Launcher.instance.accentColor).execute(new Void[0]);
            }
        } else {
            player.new SongLoader(player.context, Launcher.instance.accentColor).execute(new Void[0]);
        }
        String listColor = player.accentColor;
        int listWidth = player.width;
        int listHeight = player.height;
        RelativeLayout.LayoutParams songListParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        playerLayout.getMusicSongListBackView().setLayoutParams(songListParams);
        playerLayout.getMusicSongListBackView().setVisibility(View.GONE);
        playerLayout.getMusicSongListBackView().setBackgroundColor(Color.WHITE);
        AppUtils.setSystemBarColors("00000000", "00000000");
        // The header is one eighth of the player width; 1080 px gives 135 px.
        int headerHeight = listWidth / 8;
        TextPathView songListHeader = new TextPathView(player.context, listWidth, headerHeight, listColor, player.typeface);
        songListHeader.setLayoutParams(new RelativeLayout.LayoutParams(listWidth, headerHeight));
        // The header carries id all_song_tv_id and sits in the same parent as the song
        // RecyclerView, which is positioned below that id.
        songListHeader.setId(R.id.all_song_tv_id);
        playerLayout.getMusicSongListBackView().addView(songListHeader, 0);
        songListHeader.setBackgroundColor(0);
        // Registered so that updates sent through the registry also reach this header.
        if (viewHolder != null) {
            viewHolder.register(songListHeader);
        }
        player.allSongsView = new TextView(player.context);
        RelativeLayout.LayoutParams allSongsParams = RelativeParams.withRule(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight, RelativeLayout.ALIGN_PARENT_TOP);
        player.allSongsView.setLayoutParams(allSongsParams);
        player.allSongsView.setId(R.id.all_song_tv_id);
        player.allSongsView.setGravity(Gravity.CENTER_VERTICAL);
        player.allSongsView.setBackgroundColor(Color.parseColor("#" + listColor));
        ResourceText.set(player.context, R.string.allsongs, player.allSongsView);
        player.allSongsView.setTypeface(player.typeface);
        player.allSongsView.setPadding(20, 0, headerHeight, 0);
        player.allSongsView.setTextColor(Color.WHITE);
        player.songListView = new RecyclerView(player.context, null);
        RelativeLayout.LayoutParams songRecyclerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight);
        songRecyclerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        songRecyclerParams.addRule(RelativeLayout.BELOW, R.id.all_song_tv_id);
        player.songListView.setLayoutParams(songRecyclerParams);
        player.songListView.setVerticalScrollBarEnabled(false);
        playerLayout.getMusicSongListBackView().addView(player.songListView);
        (player.songLayoutManager = new WrapContentGridLayoutManager(player.context, 1)).setOrientation(RecyclerView.VERTICAL);
        player.songListView.setLayoutManager(player.songLayoutManager);
        player.emptyView = new TextView(player.context);
        RelativeLayout.LayoutParams emptyParams = RelativeParams.withRule(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_IN_PARENT);
        player.emptyView.setLayoutParams(emptyParams);
        // Starts hidden, centred in the song list area.
        player.emptyView.setVisibility(View.GONE);
        ResourceText.set(player.context, R.string.no_song_in_the_list, player.emptyView);
        player.emptyView.setTextColor(Color.BLACK);
        playerLayout.getMusicSongListBackView().addView(player.emptyView);
        TextView letterView = new TextView(player.context);
        // A circular badge one sixth of the player width, hidden at first, showing a letter on the
        // accent colour.
        int letterSize = listWidth / 6;
        RelativeLayout.LayoutParams letterParams = new RelativeLayout.LayoutParams(letterSize, letterSize);
        letterParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        letterView.setLayoutParams(letterParams);
        letterView.setVisibility(View.GONE);
        letterView.setText("A");
        letterView.setGravity(Gravity.CENTER);
        letterView.setTextColor(Color.parseColor("#" + player.fontColor));
        playerLayout.getMusicSongListBackView().addView(letterView);
        GradientDrawable letterBackground = new GradientDrawable();
        letterBackground.setShape(GradientDrawable.OVAL);
        letterBackground.setColor(Color.parseColor("#" + listColor));
        letterView.setBackground(letterBackground);
        AppGlobals.pageViews.playerPage = playerLayout;

        // Builds the notes page views. Notes load from AppCache into AppGlobals.notes, and the
        // start button, add dialog and list are created hidden. Page 2 of the pager later sizes
        // them and shows either the start button or the list.
        notesPanel = new NotesViewState(instance, instance, accentColor, screenWidth, screenHeight, unitSize, fontTypeface);
        NotesLayoutViews notesViews = new NotesLayoutViews(instance);
        NotesViewState notesState = notesPanel;
        AppGlobals.notes = new ArrayList<>();
        (notesState.database = AppCache.instance).loadNotes(AppGlobals.notes);
        notesViews.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        notesViews.setBackgroundColor(Color.DKGRAY);
        RelativeLayout notesFullScreen = new RelativeLayout(notesState.context);
        RelativeLayout addNoteStartButton = new RelativeLayout(notesState.context);
        addNoteStartButton.setVisibility(View.GONE);
        notesFullScreen.addView(addNoteStartButton);
        RelativeLayout addNotesDialog = new RelativeLayout(notesState.context);
        addNotesDialog.setVisibility(View.GONE);
        notesFullScreen.addView(addNotesDialog);
        notesState.titleEditLayout = new RelativeLayout(notesState.context);
        notesState.descriptionEditLayout = new RelativeLayout(notesState.context);
        RelativeLayout saveNoteButton = new RelativeLayout(notesState.context);
        addNotesDialog.addView(notesState.titleEditLayout);
        addNotesDialog.addView(notesState.descriptionEditLayout);
        addNotesDialog.addView(saveNoteButton);
        RelativeLayout showNotes = new RelativeLayout(notesState.context);
        showNotes.setVisibility(View.GONE);
        notesFullScreen.addView(showNotes);
        notesState.titleView = new TextView(notesState.context);
        int notesWidth = notesState.width;
        // The heading is a tenth of the panel height and the list gets five sixths of it, shifted
        // down by the heading. A height of 2000 gives a 200 px heading and a 2000 - 333 = 1667 px
        // list at y 200.
        int notesHeadingHeight = notesState.height / 10;
        RelativeLayout.LayoutParams notesTitleParams = new RelativeLayout.LayoutParams(notesWidth - notesHeadingHeight, notesHeadingHeight);
        notesState.titleView.setLayoutParams(notesTitleParams);
        ResourceText.set(notesState.context, R.string.notes, notesState.titleView);
        notesState.titleView.setGravity(Gravity.CENTER_VERTICAL);
        notesState.titleView.setBackgroundColor(0);
        int notesTitlePadding = notesState.unit * 2;
        notesState.titleView.setPadding(notesTitlePadding, notesTitlePadding, notesTitlePadding, notesTitlePadding);
        AppUtils.styleText(notesState.titleView, 28, Launcher.instance.fontSize, notesState.accentColor, notesState.typeface, 1);
        showNotes.addView(notesState.titleView);
        RelativeLayout addNoteHeadingButton = new RelativeLayout(notesState.context);
        notesState.notesListView = new RecyclerView(notesState.context, null);
        int notesPanelHeight = notesState.height;
        int notesListHeight = notesPanelHeight - notesPanelHeight / 6;
        AbsListView.LayoutParams notesListParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, notesListHeight);
        notesState.notesListView.setLayoutParams(notesListParams);
        notesState.titleView.setLayoutParams(notesTitleParams);
        notesState.notesListView.setY(notesState.height / 10.0F);
        NotesAdapter notesAdapter = notesState.notesAdapter = new NotesAdapter(notesState.context, AppGlobals.notes,
                notesState.width, notesState.accentColor, Launcher.instance.fontColor, Launcher.instance.fontSize,
                Launcher.instance.fontTypeface);
        notesState.notesListView.setAdapter(notesAdapter);
        (notesState.notesLayoutManager = new WrapContentGridLayoutManager(notesState.context, 1)).setOrientation(RecyclerView.VERTICAL);
        notesState.notesListView.setLayoutManager(notesState.notesLayoutManager);
        // These listeners are static fields of NotesAdapter, so every NotesAdapter uses the
        // handlers bound to this instance's notes state.
        NotesAdapter.clickListener = new NoteClickHandler(notesState);
        NotesAdapter.longClickListener = new NoteLongPressHandler(notesState);
        showNotes.addView(addNoteHeadingButton);
        showNotes.addView(notesState.notesListView);
        // The NotesLayout getters used by onBackPressed, applyTypeface and page 2 return the views
        // stored here.
        notesViews.notesFullScreenBV = notesFullScreen;
        notesViews.addNoteStartButtonBV = addNoteStartButton;
        notesViews.addNotesDialogBV = addNotesDialog;
        notesViews.titleEditTextBV = notesState.titleEditLayout;
        notesViews.descriptionEditTextBV = notesState.descriptionEditLayout;
        notesViews.saveNoteButtonBV = saveNoteButton;
        notesViews.showNotesBV = showNotes;
        notesViews.addNoteHeadingButtonBV = addNoteHeadingButton;
        addNoteStartButton.setOnClickListener(new OpenNoteDialogListener(notesState, addNotesDialog));
        addNoteHeadingButton.setOnClickListener(new CancelNoteDialogListener(notesState, showNotes, addNotesDialog));
        saveNoteButton.setOnClickListener(new SaveNoteClickListener(notesState, addNoteStartButton, addNotesDialog, showNotes));
        AppGlobals.pageViews.notesPage = notesViews;

        // Quotes are read from TAB_QUOTES in QUOTES_SEQ order into AppGlobals.quotes; the sequence
        // column is read but not stored. Page 0 indexes this list with the saved quote index, so
        // the table must hold at least index + 1 rows.
        QuotesController quotesController = new QuotesController(instance, preferences);
        QuotesLayoutViews quotesViews = new QuotesLayoutViews(instance);
        ArrayList<Quote> quoteList = AppGlobals.quotes = new ArrayList<>();
        String[] quoteColumns = {"QUOTES_SEQ", "QUOTES_AUTHOR", "QUOTES_DATA"};
        Cursor cursor = quotesController.database.db.query(true, "TAB_QUOTES", quoteColumns, null, null, null, null, "QUOTES_SEQ ASC", null);
        // An empty result skips the loop and leaves the list empty. The cursor is closed in both
        // cases.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Quote quote = new Quote();
                cursor.getInt(0);
                quote.author = cursor.getString(1);
                quote.text = cursor.getString(2);
                quoteList.add(quote);
                cursor.moveToNext();
            }
        }
        cursor.close();
        quotesViews.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        quotesViews.setBackgroundColor(Color.DKGRAY);
        RelativeLayout quotesFullScreen = new RelativeLayout(quotesController.context);
        RelativeLayout quoteHeading = new RelativeLayout(quotesController.context);
        RelativeLayout authorImage = new RelativeLayout(quotesController.context);
        RelativeLayout quoteData = new RelativeLayout(quotesController.context);
        RelativeLayout authorName = new RelativeLayout(quotesController.context);
        RelativeLayout previousQuoteButton = new RelativeLayout(quotesController.context);
        RelativeLayout nextQuoteButton = new RelativeLayout(quotesController.context);
        RelativeLayout copyQuoteButton = new RelativeLayout(quotesController.context);
        RelativeLayout shareQuoteButton = new RelativeLayout(quotesController.context);
        quotesFullScreen.addView(quoteHeading);
        quotesFullScreen.addView(authorImage);
        quotesFullScreen.addView(quoteData);
        quotesFullScreen.addView(authorName);
        quotesFullScreen.addView(previousQuoteButton);
        quotesFullScreen.addView(nextQuoteButton);
        quotesFullScreen.addView(copyQuoteButton);
        quotesFullScreen.addView(shareQuoteButton);
        quotesViews.quotesFullScreenBV = quotesFullScreen;
        quotesViews.quoteHeadingBV = quoteHeading;
        quotesViews.authorImageBV = authorImage;
        quotesViews.quoteDataBV = quoteData;
        quotesViews.authorNameBV = authorName;
        quotesViews.previousButtonBV = previousQuoteButton;
        quotesViews.nextButtonBV = nextQuoteButton;
        quotesViews.copyButtonBV = copyQuoteButton;
        quotesViews.shareButtonBV = shareQuoteButton;
        previousQuoteButton.setOnClickListener(new PreviousQuoteListener(quotesController, authorImage, quoteData, authorName));
        nextQuoteButton.setOnClickListener(new NextQuoteListener(quotesController, authorImage, quoteData, authorName));
        shareQuoteButton.setOnClickListener(new ShareQuoteListener(quotesController));
        copyQuoteButton.setOnClickListener(new CopyQuoteListener(quotesController));
        // HomeLayout gets the same PageViews object, which the pager adapter reads through
        // homeLayout.pageViews.
        PageViews pages = AppGlobals.pageViews;
        pages.quotesPage = quotesViews;
        ((HomeLayout) presenter).pageViews = pages;

        // Cached in AppGlobals. onActivityResult reloads it after deleting rows for a package.
        AppGlobals.lockedApps = database.getLockedApps();

        mainBackLayer.getViewTreeObserver().addOnGlobalLayoutListener(new MainLayoutListener(this));
        // Does nothing once the terms have been accepted.
        showTermsDialog();
        // Created last, because its constructor builds all three pages from the views prepared
        // above. An offscreen limit of 3 keeps every page attached, and page 1, the dock, is shown
        // first.
        DockPagerAdapter adapter = new DockPagerAdapter();
        Launcher.instance.mainPager.setAdapter(adapter);
        Launcher.instance.mainPager.setOffscreenPageLimit(3);
        Launcher.instance.mainPager.setCurrentItem(1);
        Launcher.instance.mainPager.setPageTransformer(true, AppUtils.getPageTransformer(preferences.getPagerAnimation()));
        Launcher.instance.mainPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    public void onDestroy() {
        // The stack is static, so it is cleared here; otherwise a recreated activity would start
        // with stale screen names.
        if (!screenStack.isEmpty()) screenStack.clear();
        // The player and its audio focus belong to this instance; a recreated one makes its own.
        if (musicPlayer != null) {
            // Progress callbacks are removed before the release, so none of them runs against a
            // released MediaPlayer.
            musicPlayer.handler.removeCallbacks(musicPlayer.progressRunnable);
            if (musicPlayer.mediaPlayer != null) musicPlayer.mediaPlayer.release();
            if (musicPlayer.audioManager != null) musicPlayer.audioManager.abandonAudioFocus(musicPlayer.audioFocusListener);
        }
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        // The next tick sees this flag and stops rescheduling itself.
        isAttached = false;
        Log.d("MyThread: ", "Detached");
        super.onDetachedFromWindow();
    }

    /**
     * Acts only on ACTION_MAIN intents. Without FLAG_ACTIVITY_BROUGHT_TO_FRONT, an expanded dock
     * panel collapses; then, unless the active screen consumes home, the overlay stack, keyboard,
     * song list and pager are reset and page 1 is shown. Leftover overlay views and ad views are
     * cleared for every ACTION_MAIN intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
                if (instance.slidingPanel != null) {
                    if (instance.slidingPanel.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
                        instance.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }
                // consumeHome lets an overlay screen keep the home press; only when it declines,
                // or there is no active screen, is the full reset done.
                if (!(activeScreen != null && activeScreen.consumeHome())) {
                    AppUtils.setSystemBarColors("00000000", "02000000");
                    if (!screenStack.isEmpty()) {
                        fragmentHolder.removeAllViews();
                        screenStack.clear();
                        clearAdContainer();
                    }

                    AppUtils.hideSoftKeyboard();

                    if (instance.mainPager != null) {
                        if (instance.mainPager.getVisibility() != View.VISIBLE) {
                            instance.mainPager.setVisibility(View.VISIBLE);
                        }
                    }
                    if (((PlayerScreen) AppGlobals.pageViews.playerPage).getMusicSongListBackView() != null
                            && ((PlayerScreen) AppGlobals.pageViews.playerPage).getMusicSongListBackView().getVisibility() == View.VISIBLE) {
                        ((PlayerScreen) AppGlobals.pageViews.playerPage).getMusicSongListBackView().setVisibility(View.GONE);
                    }
                    if (instance.mainPager != null) {
                        if (instance.mainPager.getCurrentItem() != 1) {
                            instance.mainPager.setCurrentItem(1);
                        }
                    }
                }
            }
            if (screenStack.isEmpty()) {
                if (fragmentHolder.getChildCount() != 0) {
                    fragmentHolder.removeAllViews();
                    clearAdContainer();
                }
            }
            // Called once more here; it does nothing while screens remain on the stack.
            clearAdContainer();
        }
    }

    /**
     * Stops the ticker while the activity is paused and turns off the transition animation;
     * onResume starts the ticker again.
     */
    @Override
    public void onPause() {
        try {
            uiHandler.removeCallbacks(clockTicker);
        } catch (Exception ignored) {
        }
        overridePendingTransition(0, 0);
        super.onPause();
    }

    /**
     * Selects the dock page once more after creation has finished.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (instance.mainPager != null) {
            instance.mainPager.setCurrentItem(1);
        }
    }

    /**
     * Only request code 23 is handled. READ_EXTERNAL_STORAGE is found by position in the
     * permissions array and its matching grant result is checked, with a guard against a shorter
     * results array. A grant starts the song loader with the application context.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 23: {
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    switch (permission) {
                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                            if (grantResults.length > i) {
                                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                    musicPlayer.new SongLoader(getApplicationContext(), instance.accentColor).execute(new Void[0]);
                                }
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Reconciles installed apps with the cache, tidies the home screen and restarts the ticker.
     * Ads may show only when the terms are accepted and fragmentHolder has no overlay; while the
     * terms are pending, the dialog is shown instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        clearAdContainer();
        List<AppInfo> appInfos = Preferences.getAppListManager().apps;
        if (appInfos != null && appInfos.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LauncherApps launcherApps = (LauncherApps) instance.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                List<LauncherActivityInfo> apps = new ArrayList<>();
                // getActivityList with a null package lists every launcher activity of that
                // profile, so apps in other user profiles are counted as well.
                for (UserHandle profile : launcherApps.getProfiles()) {
                    apps.addAll(launcherApps.getActivityList(null, profile));
                }
                // On API 26 and above the count of launcher activities over all user profiles, as
                // AppScanner caches them, is compared with the cached count. A mismatch runs
                // syncInstalledApps.
                if (apps.size() != appInfos.size()) {
                    if (homeDock.loadingView != null)
                        homeDock.loadingView.setVisibility(View.VISIBLE);
                    // Keys use "activity##package", the form AppInfo.getComponentKey must also
                    // produce, because syncInstalledApps tests this set against it. An entry that
                    // throws while its key is built is skipped.
                    HashSet<String> currInstalledAppSet = new HashSet<>();
                    for (LauncherActivityInfo info : apps) {
                        try {
                            currInstalledAppSet.add(info.getName() + "##" + info.getComponentName().getPackageName());
                        } catch (Exception ignored) {
                        }
                    }
                    syncInstalledApps(appInfos, currInstalledAppSet);
                }
            } else {
                // Below API 26, the count comes from the activities that resolve MAIN with the
                // LAUNCHER category, and keys use each resolved activity's name and package.
                PackageManager mPm = getPackageManager();
                Intent allAppIntent = new Intent(Intent.ACTION_MAIN, null);
                allAppIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> resolvedAppList = mPm.queryIntentActivities(allAppIntent, 0);
                if (resolvedAppList.size() != appInfos.size()) {
                    if (homeDock.loadingView != null)
                        homeDock.loadingView.setVisibility(View.VISIBLE);
                    HashSet<String> currInstalledAppSet = new HashSet<>();
                    for (ResolveInfo info : resolvedAppList) {
                        try {
                            currInstalledAppSet.add(info.activityInfo.name + "##" + info.activityInfo.packageName);
                        } catch (Exception ignored) {
                        }
                    }
                    syncInstalledApps(appInfos, currInstalledAppSet);
                }
            }
        }
        if (!preferences.isTermsPending()) {
            // Closes the app drawer only when currentPage is 1.
            if (1 == currentPage) {
                if (AppGlobals.allAppsOpen) {
                    if (homeDock != null)
                        homeDock.close();
                }
            }
            exitEditMode();
            AppUtils.hideSoftKeyboard();
            // The loading overlay is showing, so the system bars take its 80000000 tint.
            if (loadingLayer.getVisibility() == View.VISIBLE)
                AppUtils.setSystemBarColors("80000000", "80000000");
            if (instance.fragmentHolder != null) {
                if (instance.fragmentHolder.getChildCount() == 0) {
                    showAdsIfNeeded();
                }
            }
        } else {
            showTermsDialog();
        }
        // Same restart as in onAttachedToWindow: removing pending ticks first keeps a single
        // chain.
        try {
            uiHandler.removeCallbacks(clockTicker);
        } catch (Exception ignored) {
        }

        try {
            clockTicker.run();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Paints the clock, date and battery right away instead of waiting for the ticker. It also
     * reads the four toggle states from the system and tints their icons, so the ticker's later
     * comparisons start from what is shown. super.onStart runs last.
     */
    @Override
    public void onStart() {
        overridePendingTransition(0, 0);
        ClockWidget clockWidget = viewHolder.clockWidget;
        if (clockWidget != null) {
            ClockTextView clockView = (ClockTextView) clockWidget;
            clockView.updateTime();
            if (clockView.attached) {
                clockView.invalidate();
            }
        }
        DateWidget dateWidget = viewHolder.dateWidget;
        if (dateWidget != null) {
            CalendarIconView dateView = (CalendarIconView) dateWidget;
            dateView.updateDate();
            if (dateView.attached) {
                dateView.invalidate();
            }
        }
        BatteryWidget batteryWidget = viewHolder.batteryWidget;
        if (batteryWidget != null) {
            BatteryView batteryView = (BatteryView) batteryWidget;
            batteryView.updateLevel();
            if (batteryView.attached) {
                batteryView.invalidate();
            }
        }
        viewHolder.onDateChanged();
        // Each state field is assigned here before tinting, so the first sampling tick retints
        // only toggles that change after this point.
        boolean wifi = wifiState = AppUtils.isWifiEnabled();
        ToggleWidget wifiToggle = viewHolder.toggleWidget;
        if (wifiToggle != null) {
            QuickSettingsView toggles = (QuickSettingsView) wifiToggle;
            toggles.tintIcon(wifi, toggles.wifiIcon);
            if (toggles.attached) {
                toggles.invalidate();
            }
        }
        boolean bluetooth = bluetoothState = AppUtils.isBluetoothEnabled();
        ToggleWidget bluetoothToggle = viewHolder.toggleWidget;
        if (bluetoothToggle != null) {
            QuickSettingsView toggles = (QuickSettingsView) bluetoothToggle;
            toggles.tintIcon(bluetooth, toggles.bluetoothIcon);
            if (toggles.attached) {
                toggles.invalidate();
            }
        }
        boolean mobileData = mobileDataState = AppUtils.isMobileDataEnabled();
        ToggleWidget dataToggle = viewHolder.toggleWidget;
        if (dataToggle != null) {
            QuickSettingsView toggles = (QuickSettingsView) dataToggle;
            toggles.tintIcon(mobileData, toggles.dataIcon);
            if (toggles.attached) {
                toggles.invalidate();
            }
        }
        boolean airplaneMode = airplaneModeState = AppUtils.isAirplaneModeOn();
        ToggleWidget airplaneToggle = viewHolder.toggleWidget;
        if (airplaneToggle != null) {
            QuickSettingsView toggles = (QuickSettingsView) airplaneToggle;
            toggles.tintIcon(airplaneMode, toggles.airplaneIcon);
            if (toggles.attached) {
                toggles.invalidate();
            }
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Reapplies the font settings to views that already exist: registry widgets, labels, titles
     * and home icons; the app drawer's styles and rows; the player list and texts; the quote and
     * note views; and the three edit-mode labels. Only the rows visible in each RecyclerView are
     * updated directly; adapters get the new typeface and notifyDataSetChanged for the rest.
     */
    public void applyTypeface() {
        this.fontTypeface = preferences.getTypeface();
        int size = preferences.getFontSize();
        fontSize = size;
        WidgetRegistry registry = Launcher.viewHolder;
        String color = Launcher.instance.fontColor;
        Typeface typeface = this.fontTypeface;
        // Each widget takes the typeface field and is invalidated only when attached.
        ClockWidget clockWidget = registry.clockWidget;
        if (clockWidget != null) {
            ClockTextView clockView = (ClockTextView) clockWidget;
            clockView.typeface = typeface;
            if (clockView.attached) {
                clockView.invalidate();
            }
        }
        DateWidget dateWidget = registry.dateWidget;
        if (dateWidget != null) {
            CalendarIconView dateView = (CalendarIconView) dateWidget;
            dateView.typeface = typeface;
            if (dateView.attached) {
                dateView.invalidate();
            }
        }
        BatteryWidget batteryWidget = registry.batteryWidget;
        if (batteryWidget != null) {
            BatteryView batteryView = (BatteryView) batteryWidget;
            batteryView.typeface = typeface;
            if (batteryView.attached) {
                batteryView.invalidate();
            }
        }
        List<FontAwareTitle> titleWidgets = registry.titleWidgets;
        if (titleWidgets != null) {
            for (FontAwareTitle title : titleWidgets) {
                title.applyFont(color, size, typeface);
            }
        }
        List<FontAwareLabel> textWidgets = registry.textWidgets;
        if (textWidgets != null) {
            for (FontAwareLabel label : textWidgets) {
                label.applyFont(color, size, typeface);
            }
        }
        List<HomeIcon> homeIcons = registry.homeIcons;
        if (homeIcons != null) {
            for (HomeIcon icon : homeIcons) {
                icon.applyFont(color, size, typeface);
            }
        }
        DrawerWidget drawerWidget = registry.appDrawer;
        if (drawerWidget != null) {
            AppDrawer appDrawer = (AppDrawer) drawerWidget;
            TextStyle gridStyle = appDrawer.gridStyle;
            Launcher launcher = Launcher.instance;
            // The grid and list styles both take the new typeface and size, then showApps rebinds
            // the whole app list with them.
            Typeface drawerTypeface = gridStyle.typeface = launcher.fontTypeface;
            int drawerFontSize = gridStyle.textSize = launcher.fontSize;
            TextStyle listStyle = appDrawer.listStyle;
            listStyle.typeface = drawerTypeface;
            listStyle.textSize = drawerFontSize;
            appDrawer.showApps(appDrawer.allApps);
            appDrawer.titleView.setTypeface(Launcher.instance.fontTypeface);
            appDrawer.titleView.invalidate();
            appDrawer.searchHintView.setTypeface(Launcher.instance.fontTypeface);
            appDrawer.searchHintView.invalidate();
            EditText searchField = appDrawer.searchField;
            if (searchField != null) {
                searchField.setTypeface(Launcher.instance.fontTypeface);
                appDrawer.searchField.invalidate();
            }
            // Walks the visible section rows and, inside each, the app rows of its nested
            // RecyclerView. A position with no bound holder is skipped, since instanceof is false
            // for null.
            int firstVisible = appDrawer.appLayoutManager.findFirstVisibleItemPosition();
            int lastVisible = appDrawer.appLayoutManager.findLastVisibleItemPosition();
            for (; firstVisible <= lastVisible; firstVisible++) {
                if (appDrawer.appGridView.findViewHolderForAdapterPosition(firstVisible) instanceof AppSectionAdapter.SectionHolder) {
                    AppSectionAdapter.SectionHolder sectionHolder = (AppSectionAdapter.SectionHolder) appDrawer.appGridView.findViewHolderForAdapterPosition(firstVisible);
                    if (sectionHolder != null) {
                        sectionHolder.headerView.setTypeface(Launcher.instance.fontTypeface);
                        int childCount = sectionHolder.appsView.getChildCount();
                        for (int child = 0; child < childCount; child++) {
                            if (sectionHolder.appsView.findViewHolderForAdapterPosition(child) instanceof AppAdapter.AppHolder) {
                                AppAdapter.AppHolder appHolder = (AppAdapter.AppHolder) sectionHolder.appsView.findViewHolderForAdapterPosition(child);
                                if (appHolder != null && appHolder.iconView.getPkgName() != null) {
                                    AppIconView iconView = appHolder.iconView;
                                    Typeface iconTypeface = Launcher.instance.fontTypeface;
                                    if (iconTypeface != null) {
                                        iconView.labelStyle.typeface = iconTypeface;
                                    }
                                    if (iconView.attached) {
                                        iconView.invalidate();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            appDrawer.appAdapter.notifyDataSetChanged();
            LinearLayout bottomBar = appDrawer.bottomBar;
            // "4D" is an alpha prefix: accent "FF8800" becomes "4DFF8800", about 30 percent
            // opaque. The "#66" prefixes below give about 40 percent.
            String barColor = "4D" + Launcher.instance.accentColor;
            Launcher barLauncher = Launcher.instance;
            AppUtils.setRoundedBackground(bottomBar, barColor, barLauncher.accentColor, barLauncher.unitSize / 5, 50);
            appDrawer.menuIcon.setColorFilter(Color.parseColor("#66" + Launcher.instance.accentColor));
            // The button for the selected list mode is tinted with the full accent and the other
            // button with the 40 percent version.
            if (Preferences.getSettings().getAppListType().equals("GRID_TYPE")) {
                ColorFilters.apply(new StringBuilder("#"), Launcher.instance.accentColor, appDrawer.gridButton);
                ColorFilters.apply(new StringBuilder("#66"), Launcher.instance.accentColor, appDrawer.listButton);
            } else if (Preferences.getSettings().getAppListType().equals("LIST_TYPE")) {
                ColorFilters.apply(new StringBuilder("#"), Launcher.instance.accentColor, appDrawer.listButton);
                ColorFilters.apply(new StringBuilder("#66"), Launcher.instance.accentColor, appDrawer.gridButton);
            }
            // Checks favourite positions 0 to 8, nine slots, and recolours only holders whose view
            // is tagged with a package name.
            for (int position = 0; position <= 8; position++) {
                if (appDrawer.favoritesView.findViewHolderForAdapterPosition(position) instanceof FavoriteAdapter.FavoriteHolder) {
                    FavoriteAdapter.FavoriteHolder favoriteHolder = (FavoriteAdapter.FavoriteHolder) appDrawer.favoritesView.findViewHolderForAdapterPosition(position);
                    if (favoriteHolder != null && favoriteHolder.itemView.getTag(R.string.TAG_APP_PACKAGE_NAME) != null) {
                        favoriteHolder.iconView.setAccentColor(Launcher.instance.accentColor);
                    }
                }
            }
        }

        MusicPlaybackController player = musicPlayer;
        if (player != null) {
            Typeface playerTypeface = this.fontTypeface;
            player.typeface = playerTypeface;
            // Updates the song rows on screen directly; the adapter also takes the typeface, and
            // notifyDataSetChanged rebinds the rest.
            int firstVisible = player.songLayoutManager.findFirstVisibleItemPosition();
            int lastVisible = player.songLayoutManager.findLastVisibleItemPosition();
            for (; firstVisible <= lastVisible; firstVisible++) {
                if (player.songListView.findViewHolderForAdapterPosition(firstVisible) instanceof SongAdapter.SongHolder) {
                    SongAdapter.SongHolder songHolder = (SongAdapter.SongHolder) player.songListView.findViewHolderForAdapterPosition(firstVisible);
                    if (songHolder != null) {
                        songHolder.titleView.setTypeface(playerTypeface);
                        songHolder.artistView.setTypeface(playerTypeface);
                        songHolder.durationView.setTypeface(playerTypeface);
                    }
                }
            }
            SongAdapter songAdapter = player.adapter;
            if (songAdapter != null) {
                songAdapter.typeface = playerTypeface;
                songAdapter.notifyDataSetChanged();
            }
            TextView emptyView = player.emptyView;
            if (emptyView != null) {
                emptyView.setTypeface(playerTypeface);
                player.emptyView.invalidate();
            }
        }

        Object playerPage = AppGlobals.pageViews.playerPage;
        if (playerPage != null) {
            PlayerScreen playerScreen = (PlayerScreen) playerPage;
            playerScreen.getSingerNameView().setTypeface(this.fontTypeface);
            playerScreen.getSongNameView().setTypeface(this.fontTypeface);
            playerScreen.getSongEndTimeView().setTypeface(this.fontTypeface);
            playerScreen.getSongStartTimeView().setTypeface(this.fontTypeface);
        }

        // The child indices follow the page 0 build in DockPagerAdapter: each of these views holds
        // a RelativeLayout holder whose first child is the TextView. Reordering those addView
        // calls would break these casts.
        if (((QuotesLayout) AppGlobals.pageViews.quotesPage).getAuthorNameBV() != null) {
            ((TextView) ((RelativeLayout) ((QuotesLayout) AppGlobals.pageViews.quotesPage).getAuthorNameBV().getChildAt(0)).getChildAt(0)).setTypeface(this.fontTypeface);
        }
        if (((QuotesLayout) AppGlobals.pageViews.quotesPage).getQuoteDataBV() != null) {
            ((TextView) ((RelativeLayout) ((QuotesLayout) AppGlobals.pageViews.quotesPage).getQuoteDataBV().getChildAt(0)).getChildAt(0)).setTypeface(this.fontTypeface);
        }

        // Child 0 of the start button is the vertical LinearLayout built for page 2, and its first
        // child is the add-note label.
        if (((NotesLayout) AppGlobals.pageViews.notesPage).getAddNoteStartButtonBV() != null) {
            ((TextView) ((LinearLayout) ((NotesLayout) AppGlobals.pageViews.notesPage).getAddNoteStartButtonBV().getChildAt(0)).getChildAt(0)).setTypeface(this.fontTypeface);
        }

        if (((NotesLayout) AppGlobals.pageViews.notesPage).getAddNotesDialogBV() != null) {
            RelativeLayout addNotesRelativeHeader = (RelativeLayout) ((NotesLayout) AppGlobals.pageViews.notesPage).getAddNotesDialogBV().getChildAt(0);
            // The instanceof check skips the update when the first child of the dialog's first
            // view is not a TextView.
            if (addNotesRelativeHeader.getChildAt(0) instanceof TextView) {
                ((TextView) addNotesRelativeHeader.getChildAt(0)).setTypeface(this.fontTypeface);
            }
        }

        // Page 2 inserts the title background at index 0 of the title area, with the EditText as
        // its first child; the description area likewise holds its holder at index 0 with the
        // EditText first inside.
        if (((NotesLayout) AppGlobals.pageViews.notesPage).getTitleEditTextBV() != null) {
            RelativeLayout inLine = (RelativeLayout) ((NotesLayout) AppGlobals.pageViews.notesPage).getTitleEditTextBV().getChildAt(0);
            ((EditText) inLine.getChildAt(0)).setTypeface(this.fontTypeface);
        }

        if (((NotesLayout) AppGlobals.pageViews.notesPage).getDescriptionEditTextBV() != null) {
            RelativeLayout inLine = (RelativeLayout) ((NotesLayout) AppGlobals.pageViews.notesPage).getDescriptionEditTextBV().getChildAt(0);
            ((EditText) inLine.getChildAt(0)).setTypeface(this.fontTypeface);
        }

        NotesViewState notesState = this.notesPanel;
        if (notesState != null) {
            Typeface notesTypeface = this.fontTypeface;
            int notesFontSize = fontSize;
            notesState.typeface = notesTypeface;
            TextView notesTitle = notesState.titleView;
            if (notesTitle != null) {
                // The title is restyled at size 30 and the visible note rows at 18 and 16 in
                // white; the adapter keeps the typeface for rows bound later.
                AppUtils.styleText(notesTitle, 30, Launcher.instance.fontSize, notesState.accentColor, notesTypeface, 1);
                notesState.titleView.invalidate();
            }
            int firstVisible = notesState.notesLayoutManager.findFirstVisibleItemPosition();
            int lastVisible = notesState.notesLayoutManager.findLastVisibleItemPosition();
            for (; firstVisible <= lastVisible; firstVisible++) {
                if (notesState.notesListView.findViewHolderForAdapterPosition(firstVisible) instanceof NotesAdapter.NoteViewHolder) {
                    NotesAdapter.NoteViewHolder noteHolder = (NotesAdapter.NoteViewHolder) notesState.notesListView.findViewHolderForAdapterPosition(firstVisible);
                    if (noteHolder != null) {
                        AppUtils.styleText(noteHolder.titleView, 18, notesFontSize, "ffffff", notesTypeface, 1);
                        AppUtils.styleText(noteHolder.descriptionView, 16, notesFontSize, "ffffff", notesTypeface, 1);
                    }
                }
            }
            NotesAdapter notesAdapter = notesState.notesAdapter;
            if (notesAdapter != null) {
                notesAdapter.typeface = notesTypeface;
            }
        }

        if (themeColorTextView != null) {
            themeColorTextView.setTypeface(this.fontTypeface);
            themeColorTextView.invalidate();
        }
        if (wallpaperTextView != null) {
            wallpaperTextView.setTypeface(this.fontTypeface);
            wallpaperTextView.invalidate();
        }
        if (settingsTextView != null) {
            settingsTextView.setTypeface(this.fontTypeface);
            settingsTextView.invalidate();
        }
    }

    /**
     * Clears the restart flag and schedules a recreate in 5 ms; updateLocale runs before that
     * recreate happens.
     */
    public void resetSettings() {
        preferences.setRestartRequired(false);
        recreateLater();
        AppUtils.updateLocale();
    }

    /**
     * Serves three pages that are all built in the constructor; afterwards the adapter only adds
     * them to the pager and removes them again.
     */
    public class DockPagerAdapter extends PagerAdapter {
        public DockPagerAdapter() {
            // Pages are built eagerly, and each layout is stored at the index equal to its page
            // position. instantiateItem() relies on that when it returns pageLayouts.get(position).
            pageLayouts.clear();
            for (int i = 0; i < 3; i++) {
                ArrayList<RelativeLayout> list = pageLayouts;
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                RelativeLayout inflatedLayout;
                // Page 1, the dock page, comes from fragment_default_dock. Its seat has the
                // collapsed panel height, topped by an upward arrow two units square. The panel
                // starts collapsed and the all-apps layer fully transparent. The AppDrawer built
                // here becomes homeDock and the registry's drawer before init, and the home
                // content from createHomePage is added last.
                if (1 == i) {
                    inflatedLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_default_dock, null);
                    Launcher launcher = Launcher.this;
                    RelativeLayout dockSeat = (RelativeLayout) inflatedLayout.findViewById(R.id.dockSeat);
                    dockSeat.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, launcher.dockHeight));

                    ImageView dockImagePointer = new ImageView(instance);
                    int pointerSize = instance.unitSize * 2;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pointerSize, pointerSize);
                    params.setMargins(0, instance.unitSize * 3, 0, 0);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    dockImagePointer.setLayoutParams(params);
                    dockImagePointer.setImageResource(R.drawable.arrow_down);
                    // The arrow_down image turned 180 degrees points upward.
                    dockImagePointer.setRotation(180);
                    dockSeat.addView(dockImagePointer);
                    (launcher.slidingPanel = (SlidingUpPanelLayout) inflatedLayout.findViewById(R.id.sliding_layout_base))
                            .setPanelHeight(launcher.dockHeight);
                    launcher.slidingPanel.setShadowHeight(0);
                    SlidingUpPanelLayout panel = launcher.slidingPanel;
                    if (panel != null) {
                        panel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                    (launcher.allAppsLayer = (RelativeLayout) inflatedLayout.findViewById(R.id.slidingLayoutAllApps)).setAlpha(0);

                    RelativeLayout fragmentHome = (RelativeLayout) inflatedLayout.findViewById(R.id.fragmentHomeBase);
                    fragmentHome.setOnTouchListener(new HomeTouchListener(launcher, instance));
                    SlidingUpPanelLayout slideLayout = launcher.slidingPanel;
                    DockSlideListener slideListener = new DockSlideListener(launcher, dockSeat);
                    slideLayout.addPanelSlideListener(slideListener);

                    // homeDock is assigned only here, so code in syncInstalledApps, onResume and
                    // onBackPressed that uses it depends on the adapter having been built.
                    AppDrawer appDrawer = new AppDrawer(inflatedLayout);
                    launcher.homeDock = appDrawer;
                    WidgetRegistry registry = Launcher.viewHolder;
                    if (registry != null) {
                        registry.appDrawer = appDrawer;
                    }
                    appDrawer.init();
                    fragmentHome.addView(launcher.presenter.createHomePage(dockSeat));
                } else if (1 == i) {
                    inflatedLayout = presenter.createHomePage(null);
                } else if (i == 0) {
                    HomeLayout homeLayout = (HomeLayout) presenter;
                    Launcher launcher = Launcher.instance;
                    int pageHeight = launcher.screenHeight;
                    int tenthHeight = pageHeight / 10;
                    int pageWidth = launcher.screenWidth;
                    int tenthWidth = pageWidth / 10;
                    int unit = launcher.unitSize;
                    inflatedLayout = new RelativeLayout(homeLayout.context);
                    inflatedLayout.setLayoutParams(new RelativeLayout.LayoutParams(Launcher.instance.screenWidth, Launcher.instance.screenHeight));
                    float frameUnit = unit;
                    inflatedLayout.addView(homeLayout.createLeftLine(frameUnit, pageHeight));
                    inflatedLayout.addView(homeLayout.createRightLine(frameUnit, pageHeight));
                    inflatedLayout.addView(homeLayout.createTopLine(frameUnit, pageWidth));
                    inflatedLayout.addView(homeLayout.createBottomLine(frameUnit, pageWidth));
                    inflatedLayout.addView(homeLayout.createTopLeftCorner(frameUnit));
                    inflatedLayout.addView(homeLayout.createTopRightCorner(frameUnit, pageWidth));
                    inflatedLayout.addView(homeLayout.createBottomLeftCorner(frameUnit, pageWidth));
                    inflatedLayout.addView(homeLayout.createBottomRightCorner(frameUnit));
                    // The header is three fifths of the width and one tenth of the height, moved
                    // down by its own height.
                    int headerWidth = Launcher.instance.screenWidth * 3 / 5;
                    int headerHeight = Launcher.instance.screenHeight / 10;
                    PolygonIconView headerLine = new PolygonIconView(homeLayout.context, Launcher.instance.accentColor);
                    RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(headerWidth, headerHeight);
                    headerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    headerLine.setLayoutParams(headerParams);
                    headerLine.setY(headerHeight);
                    headerLine.setBackgroundColor(0);
                    Launcher.viewHolder.register(headerLine);
                    inflatedLayout.addView(headerLine);
                    // The inner frame is 7/9 of the width and half the height, at x = width / 9
                    // and y = height / 7 + height / 10. Its unit is frameWidth / 52 in integer
                    // division: a width of 1080 gives 840 / 52 = 16.
                    int frameWidth = pageWidth * 7 / 9;
                    float innerUnit = frameWidth / 52;
                    RelativeLayout innerFrame = new RelativeLayout(homeLayout.context);
                    int frameHeight = pageHeight * 50 / 100;
                    innerFrame.setLayoutParams(new RelativeLayout.LayoutParams(frameWidth, frameHeight));
                    innerFrame.setX(pageWidth / 9);
                    innerFrame.setY(pageHeight / 7 + tenthHeight);
                    innerFrame.setBackgroundColor(0);
                    innerFrame.addView(homeLayout.createTopLeftCorner(innerUnit));
                    innerFrame.addView(homeLayout.createTopRightCorner(innerUnit, frameWidth));
                    innerFrame.addView(homeLayout.createBottomLeftCorner(innerUnit, frameWidth));
                    innerFrame.addView(homeLayout.createBottomRightCorner(innerUnit));
                    innerFrame.addView(homeLayout.createBottomLine(innerUnit, frameWidth));
                    innerFrame.addView(homeLayout.createTopLine(innerUnit, frameWidth));
                    innerFrame.addView(homeLayout.createLeftLine(innerUnit, frameHeight));
                    innerFrame.addView(homeLayout.createRightLine(innerUnit, frameHeight));
                    inflatedLayout.addView(innerFrame);
                    RelativeLayout quotesFullScreenBV = ((QuotesLayout) homeLayout.pageViews.quotesPage).getQuotesFullScreenBV();
                    quotesFullScreenBV.setLayoutParams(new RelativeLayout.LayoutParams(Launcher.instance.screenWidth, Launcher.instance.screenHeight));
                    quotesFullScreenBV.setBackgroundColor(0);
                    // addView throws IllegalStateException for a child that already has a parent,
                    // so any existing parent is removed first.
                    if (quotesFullScreenBV.getParent() != null) {
                        ((ViewGroup) quotesFullScreenBV.getParent()).removeView(quotesFullScreenBV);
                    }
                    inflatedLayout.addView(quotesFullScreenBV);
                    RelativeLayout quoteHeadingBV = ((QuotesLayout) homeLayout.pageViews.quotesPage).getQuoteHeadingBV();
                    RelativeLayout.LayoutParams headingParams = new RelativeLayout.LayoutParams(Launcher.instance.screenWidth, Launcher.instance.screenHeight / 10);
                    quoteHeadingBV.setLayoutParams(headingParams);
                    headingParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    // Vertical positions: heading at 10 percent, author image at 27, quote text at
                    // 40, author name at 62 percent of the page height.
                    quoteHeadingBV.setY(pageHeight * 10 / 100.0F);
                    int headingWidth = pageWidth * 3 / 5;
                    QuoteTextView headingView = new QuoteTextView(homeLayout.context, headingWidth, tenthHeight, Launcher.instance.fontTypeface);
                    RelativeLayout.LayoutParams headingViewParams = new RelativeLayout.LayoutParams(headingWidth, tenthHeight);
                    headingViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    headingView.setLayoutParams(headingViewParams);
                    headingView.setBackgroundColor(Color.parseColor("#00" + Launcher.instance.accentColor));
                    Launcher.viewHolder.register(headingView);
                    quoteHeadingBV.addView(headingView);
                    RelativeLayout authorImageBV = ((QuotesLayout) homeLayout.pageViews.quotesPage).getAuthorImageBV();
                    int authorSize = pageWidth / 5;
                    RelativeLayout.LayoutParams authorImageParams = new RelativeLayout.LayoutParams(authorSize, authorSize);
                    authorImageBV.setLayoutParams(authorImageParams);
                    authorImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    authorImageBV.setBackgroundColor(0);
                    authorImageBV.setY(pageHeight * 27 / 100.0F);
                    RelativeLayout authorImageHolder = new RelativeLayout(homeLayout.context);
                    authorImageHolder.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    authorImageBV.addView(authorImageHolder);
                    ImageView authorImage = new ImageView(homeLayout.context);
                    RelativeLayout.LayoutParams authorImageViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    authorImageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    authorImage.setLayoutParams(authorImageViewParams);
                    int authorPadding = Launcher.instance.unitSize;
                    authorImage.setPadding(authorPadding, authorPadding, authorPadding, authorPadding);
                    authorImageHolder.addView(authorImage);
                    // Requires AppGlobals.quotes to contain the saved quote index. List.get throws
                    // IndexOutOfBoundsException otherwise, for example when TAB_QUOTES is empty.
                    int quoteIndex = homeLayout.settings.getQuoteIndex();
                    String author = AppGlobals.quotes.get(quoteIndex).author;
                    authorImage.setImageResource(QuotesController.authorDrawable(author));
                    RelativeLayout quoteDataBV = ((QuotesLayout) homeLayout.pageViews.quotesPage).getQuoteDataBV();
                    int quoteWidth = Launcher.instance.screenWidth * 4 / 7;
                    RelativeLayout.LayoutParams quoteDataParams = new RelativeLayout.LayoutParams(quoteWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    quoteDataBV.setLayoutParams(quoteDataParams);
                    quoteDataParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    quoteDataBV.setY(pageHeight * 40 / 100.0F);
                    RelativeLayout quoteDataHolder = new RelativeLayout(homeLayout.context);
                    quoteDataHolder.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    quoteDataBV.addView(quoteDataHolder);
                    TextView quoteTextView = new TextView(homeLayout.context);
                    RelativeLayout.LayoutParams quoteTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    quoteTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    quoteTextView.setLayoutParams(quoteTextParams);
                    quoteTextView.setGravity(Gravity.CENTER);
                    int textIndex = homeLayout.settings.getQuoteIndex();
                    quoteTextView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F,
                            homeLayout.context.getResources().getDisplayMetrics()), 0.8F);
                    quoteTextView.setText(AppGlobals.quotes.get(textIndex).text);
                    Launcher quoteLauncher = Launcher.instance;
                    AppUtils.styleText(quoteTextView, 20, quoteLauncher.fontSize, quoteLauncher.fontColor, quoteLauncher.fontTypeface, 0);
                    quoteDataHolder.addView(quoteTextView);
                    quoteTextView.setMaxLines(Integer.MAX_VALUE);
                    RelativeLayout authorNameBV = ((QuotesLayout) homeLayout.pageViews.quotesPage).getAuthorNameBV();
                    RelativeLayout.LayoutParams authorNameParams = new RelativeLayout.LayoutParams(Launcher.instance.screenWidth, tenthHeight);
                    authorNameBV.setLayoutParams(authorNameParams);
                    authorNameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    authorNameBV.setY(pageHeight * 62 / 100.0F);
                    RelativeLayout authorNameHolder = new RelativeLayout(homeLayout.context);
                    authorNameHolder.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    authorNameBV.addView(authorNameHolder);
                    TextView authorNameView = new TextView(homeLayout.context);
                    RelativeLayout.LayoutParams authorNameViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    authorNameViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    authorNameView.setGravity(Gravity.END);
                    authorNameView.setPadding(0, 0, authorSize, 0);
                    authorNameView.setLayoutParams(authorNameViewParams);
                    int authorIndex = homeLayout.settings.getQuoteIndex();
                    authorNameView.setText(AppGlobals.quotes.get(authorIndex).author);
                    Launcher authorLauncher = Launcher.instance;
                    AppUtils.styleText(authorNameView, 16, authorLauncher.fontSize, "FFFFFF", authorLauncher.fontTypeface, 0);
                    authorNameHolder.addView(authorNameView);
                    RelativeLayout shareButtonBV = ((QuotesLayout) homeLayout.pageViews.quotesPage).getShareButtonBV();
                    RelativeLayout.LayoutParams shareParams = new RelativeLayout.LayoutParams(tenthWidth, authorSize);
                    shareButtonBV.setLayoutParams(shareParams);
                    shareParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    shareButtonBV.setBackgroundColor(0);
                    // Four buttons surround the quote; each container is rotated and its icon
                    // counter-rotated. Net icon angles: share 135 - 135 = 0, copy 225 + 135 = 360,
                    // next 45 - 45 = 0, previous -45 - 135 = -180, so the same arrow image points
                    // the other way for previous.
                    shareButtonBV.setRotation(135.0F);
                    int buttonSpread = pageWidth * 4;
                    // buttonSpread / 11 is integer division before the float conversion: a width
                    // of 1080 gives 4320 / 11 = 392 px to either side. setX runs before layout,
                    // while the view's left edge is still 0, so the value becomes its translation
                    // away from the centred position.
                    float rightX = buttonSpread / 11;
                    shareButtonBV.setX(rightX);
                    // The lower row sits at three quarters of the height (2000 gives 1500) and the
                    // upper row at one ninth (2000 gives 222).
                    float lowerY = pageHeight - pageHeight / 4;
                    shareButtonBV.setY(lowerY);
                    GlyphView shareButton = new GlyphView(homeLayout.context, tenthWidth, authorSize, Launcher.instance.accentColor);
                    shareButton.setLayoutParams(new RelativeLayout.LayoutParams(tenthWidth, authorSize));
                    shareButton.setBackgroundColor(0);
                    Launcher.viewHolder.register(shareButton);
                    shareButtonBV.addView(shareButton);
                    ImageView shareIcon = new ImageView(homeLayout.context);
                    RelativeLayout.LayoutParams shareIconParams = RelativeParams.withRule(tenthWidth, tenthWidth, RelativeLayout.CENTER_HORIZONTAL);
                    int iconPadding = unit * 3 / 2;
                    shareIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
                    shareIcon.setLayoutParams(shareIconParams);
                    shareIcon.setRotation(-135.0F);
                    shareIcon.setImageResource(R.drawable.set_share);
                    shareButton.addView(shareIcon);
                    RelativeLayout previousButtonBV = ((QuotesLayout) homeLayout.pageViews.quotesPage).getPreviousButtonBV();
                    RelativeLayout.LayoutParams previousParams = new RelativeLayout.LayoutParams(tenthWidth, authorSize);
                    previousButtonBV.setLayoutParams(previousParams);
                    previousButtonBV.setBackgroundColor(0);
                    previousParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    float leftX = -buttonSpread / 11;
                    previousButtonBV.setX(leftX);
                    float upperY = pageHeight / 9;
                    previousButtonBV.setY(upperY);
                    previousButtonBV.setRotation(-45.0F);
                    GlyphView previousButton = new GlyphView(homeLayout.context, tenthWidth, authorSize, Launcher.instance.accentColor);
                    previousButton.setLayoutParams(new RelativeLayout.LayoutParams(tenthWidth, authorSize));
                    previousButton.setBackgroundColor(0);
                    Launcher.viewHolder.register(previousButton);
                    previousButtonBV.addView(previousButton);
                    int arrowPadding = unit * 7 / 4;
                    ImageView previousIcon = new ImageView(homeLayout.context);
                    RelativeLayout.LayoutParams previousIconParams = RelativeParams.withRule(tenthWidth, tenthWidth, RelativeLayout.CENTER_HORIZONTAL);
                    previousIcon.setPadding(arrowPadding, arrowPadding, arrowPadding, arrowPadding);
                    previousIcon.setLayoutParams(previousIconParams);
                    previousIcon.setRotation(-135.0F);
                    previousIcon.setImageResource(R.drawable.nextarrow);
                    previousIcon.setColorFilter(Color.WHITE);
                    previousButton.addView(previousIcon);
                    RelativeLayout nextButtonBV = ((QuotesLayout) homeLayout.pageViews.quotesPage).getNextButtonBV();
                    RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams(tenthWidth, authorSize);
                    nextButtonBV.setLayoutParams(nextParams);
                    previousButtonBV.setBackgroundColor(0);
                    nextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    nextButtonBV.setX(rightX);
                    nextButtonBV.setY(upperY);
                    nextButtonBV.setRotation(45.0F);
                    GlyphView nextButton = new GlyphView(homeLayout.context, tenthWidth, authorSize, Launcher.instance.accentColor);
                    nextButton.setLayoutParams(new RelativeLayout.LayoutParams(tenthWidth, authorSize));
                    nextButton.setBackgroundColor(0);
                    Launcher.viewHolder.register(nextButton);
                    nextButtonBV.addView(nextButton);
                    ImageView nextIcon = new ImageView(homeLayout.context);
                    RelativeLayout.LayoutParams nextIconParams = RelativeParams.withRule(tenthWidth, tenthWidth, RelativeLayout.CENTER_HORIZONTAL);
                    nextIcon.setPadding(arrowPadding, arrowPadding, arrowPadding, arrowPadding);
                    nextIcon.setLayoutParams(nextIconParams);
                    nextIcon.setRotation(-45.0F);
                    nextIcon.setImageResource(R.drawable.nextarrow);
                    nextIcon.setColorFilter(Color.WHITE);
                    nextIcon.setBackgroundColor(0);
                    nextButton.addView(nextIcon);
                    RelativeLayout copyButtonBV = ((QuotesLayout) homeLayout.pageViews.quotesPage).getCopyButtonBV();
                    RelativeLayout.LayoutParams copyParams = new RelativeLayout.LayoutParams(tenthWidth, authorSize);
                    copyButtonBV.setLayoutParams(copyParams);
                    copyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    copyButtonBV.setRotation(225.0F);
                    copyButtonBV.setX(leftX);
                    copyButtonBV.setY(lowerY);
                    copyButtonBV.setBackgroundColor(0);
                    GlyphView copyButton = new GlyphView(homeLayout.context, tenthWidth, authorSize, Launcher.instance.accentColor);
                    copyButton.setLayoutParams(new RelativeLayout.LayoutParams(tenthWidth, authorSize));
                    copyButton.setBackgroundColor(0);
                    Launcher.viewHolder.register(copyButton);
                    copyButtonBV.addView(copyButton);
                    ImageView copyIcon = new ImageView(homeLayout.context);
                    RelativeLayout.LayoutParams copyIconParams = RelativeParams.withRule(tenthWidth, tenthWidth, RelativeLayout.CENTER_HORIZONTAL);
                    copyIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
                    copyIcon.setLayoutParams(copyIconParams);
                    copyIcon.setRotation(135.0F);
                    copyIcon.setImageResource(R.drawable.copy);
                    copyButton.addView(copyIcon);
                } else if (3 == i) {
                    inflatedLayout = null;
                } else if (2 == i) {
                    HomeLayout homeLayout = (HomeLayout) presenter;
                    if (AppUtils.supportsCustomKeyboard()) {
                        // The keyboard is created only when supportsCustomKeyboard is true; the
                        // registerEditText calls below test the same condition.
                        homeLayout.keyboard = new CustomKeyboard(homeLayout.activity, homeLayout.context, R.xml.qwerty_layout);
                    }
                    inflatedLayout = new RelativeLayout(homeLayout.context);
                    inflatedLayout.setLayoutParams(new RelativeLayout.LayoutParams(Launcher.instance.screenWidth, Launcher.instance.screenHeight));
                    float frameUnit = Launcher.instance.unitSize;
                    inflatedLayout.addView(homeLayout.createLeftLine(frameUnit, homeLayout.screenHeight));
                    inflatedLayout.addView(homeLayout.createRightLine(frameUnit, homeLayout.screenHeight));
                    inflatedLayout.addView(homeLayout.createTopLine(frameUnit, homeLayout.screenWidth));
                    inflatedLayout.addView(homeLayout.createBottomLine(frameUnit, homeLayout.screenWidth));
                    inflatedLayout.addView(homeLayout.createTopLeftCorner(frameUnit));
                    inflatedLayout.addView(homeLayout.createTopRightCorner(frameUnit, homeLayout.screenWidth));
                    inflatedLayout.addView(homeLayout.createBottomLeftCorner(frameUnit, homeLayout.screenWidth));
                    inflatedLayout.addView(homeLayout.createBottomRightCorner(frameUnit));
                    RelativeLayout notesFullScreenBV = ((NotesLayout) homeLayout.pageViews.notesPage).getNotesFullScreenBV();
                    int notesWidth = Launcher.instance.screenWidth * 100 / 100;
                    int notesHeight = Launcher.instance.screenHeight;
                    RelativeLayout.LayoutParams notesParams = new RelativeLayout.LayoutParams(notesWidth, notesHeight);
                    notesFullScreenBV.setLayoutParams(notesParams);
                    notesParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    notesFullScreenBV.setBackgroundColor(0);
                    if (notesFullScreenBV.getParent() != null) {
                        ((ViewGroup) notesFullScreenBV.getParent()).removeView(notesFullScreenBV);
                    }
                    inflatedLayout.addView(notesFullScreenBV);
                    RelativeLayout addNoteStartButtonBV = ((NotesLayout) homeLayout.pageViews.notesPage).getAddNoteStartButtonBV();
                    // The start button is a square a quarter of the screen width, holding the
                    // label and a circular add button one ninth of the width.
                    int startButtonSize = Launcher.instance.screenWidth * 25 / 100;
                    RelativeLayout.LayoutParams startButtonParams = new RelativeLayout.LayoutParams(startButtonSize, startButtonSize);
                    startButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    addNoteStartButtonBV.setLayoutParams(startButtonParams);
                    LinearLayout startButtonLayout = new LinearLayout(homeLayout.context);
                    startButtonLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    startButtonLayout.setGravity(Gravity.CENTER);
                    int startPadding = Launcher.instance.unitSize;
                    startButtonLayout.setPadding(startPadding, startPadding, startPadding, startPadding);
                    startButtonLayout.setOrientation(LinearLayout.VERTICAL);
                    addNoteStartButtonBV.addView(startButtonLayout);
                    TextView addNoteText = new TextView(homeLayout.context);
                    RelativeLayout.LayoutParams addNoteTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    addNoteTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    addNoteText.setGravity(Gravity.CENTER);
                    addNoteText.setLayoutParams(addNoteTextParams);
                    addNoteText.setPadding(5, Launcher.instance.unitSize, 5, 5);
                    ResourceText.set(homeLayout.context, R.string.addnote, addNoteText);
                    Launcher textLauncher = Launcher.instance;
                    AppUtils.styleText(addNoteText, 20, textLauncher.fontSize, textLauncher.fontColor, textLauncher.fontTypeface, 1);
                    startButtonLayout.addView(addNoteText);
                    int addButtonSize = Launcher.instance.screenWidth / 9;
                    CircleIconView addButton = new CircleIconView(homeLayout.context, Launcher.instance.accentColor, addButtonSize, addButtonSize);
                    RelativeLayout.LayoutParams addButtonParams = new RelativeLayout.LayoutParams(addButtonSize, addButtonSize);
                    addButton.setBackgroundColor(0);
                    addButton.setLayoutParams(addButtonParams);
                    addButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    Launcher.viewHolder.register(addButton);
                    startButtonLayout.addView(addButton);
                    ImageView addIcon = new ImageView(homeLayout.context);
                    RelativeLayout.LayoutParams addIconParams = new RelativeLayout.LayoutParams(addButtonSize, addButtonSize);
                    addIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    addIcon.setLayoutParams(addIconParams);
                    addIcon.setImageResource(R.drawable.add);
                    int addIconPadding = Launcher.instance.unitSize * 2;
                    addIcon.setPadding(addIconPadding, addIconPadding, addIconPadding, addIconPadding);
                    addButton.addView(addIcon);
                    int rowHeight = Launcher.instance.screenHeight / 10;
                    RelativeLayout addNotesDialogBV = ((NotesLayout) homeLayout.pageViews.notesPage).getAddNotesDialogBV();
                    RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(Launcher.instance.screenWidth, Launcher.instance.screenHeight);
                    addNotesDialogBV.setLayoutParams(dialogParams);
                    dialogParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    addNotesDialogBV.setBackgroundColor(Color.BLACK);
                    NotesBackgroundView dialogBackground = new NotesBackgroundView(homeLayout.context, Launcher.instance.accentColor);
                    dialogBackground.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    dialogBackground.setBackgroundColor(0);
                    Launcher.viewHolder.register(dialogBackground);
                    // Inserted at index 0 so it draws beneath the views already in the dialog;
                    // applyTypeface reads the dialog's child at this index.
                    addNotesDialogBV.addView(dialogBackground, 0);
                    Launcher headerLauncher = Launcher.instance;
                    // The header width leaves room for the save button, which is one row square
                    // and aligned to the right.
                    int headerWidth = headerLauncher.screenWidth - rowHeight;
                    NotesHeaderView notesHeader = new NotesHeaderView(homeLayout.context, headerWidth, rowHeight, headerLauncher.fontTypeface);
                    notesHeader.setLayoutParams(new RelativeLayout.LayoutParams(headerWidth, rowHeight));
                    notesHeader.setBackgroundColor(0);
                    Launcher.viewHolder.register(notesHeader);
                    addNotesDialogBV.addView(notesHeader);
                    RelativeLayout saveNoteButtonBV = ((NotesLayout) homeLayout.pageViews.notesPage).getSaveNoteButtonBV();
                    RelativeLayout.LayoutParams saveParams = new RelativeLayout.LayoutParams(rowHeight, rowHeight);
                    saveNoteButtonBV.setLayoutParams(saveParams);
                    saveParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    ImageView saveIcon = new ImageView(homeLayout.context);
                    RelativeLayout.LayoutParams saveIconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    saveIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    saveIcon.setLayoutParams(saveIconParams);
                    saveIcon.setImageResource(R.drawable.right_check);
                    int savePadding = Launcher.instance.unitSize;
                    saveIcon.setPadding(savePadding, savePadding, savePadding, savePadding);
                    saveNoteButtonBV.addView(saveIcon);
                    ((NotesLayout) homeLayout.pageViews.notesPage).getTitleEditTextBV().removeAllViews();
                    // The title area is emptied and rebuilt, with its background at index 0 and
                    // the EditText inside it, the structure applyTypeface expects.
                    RelativeLayout titleEditTextBV = ((NotesLayout) homeLayout.pageViews.notesPage).getTitleEditTextBV();
                    titleEditTextBV.setLayoutParams(new RelativeLayout.LayoutParams(Launcher.instance.screenWidth, rowHeight));
                    titleEditTextBV.setY(rowHeight);
                    NotesBackgroundView titleBackground = new NotesBackgroundView(homeLayout.context, Launcher.instance.accentColor);
                    Launcher titleLauncher = Launcher.instance;
                    int titleWidth = titleLauncher.screenWidth;
                    int titleHeight = rowHeight - titleLauncher.unitSize;
                    titleBackground.setLayoutParams(new RelativeLayout.LayoutParams(titleWidth, titleHeight));
                    titleBackground.setBackgroundColor(0);
                    Launcher.viewHolder.register(titleBackground);
                    titleEditTextBV.addView(titleBackground, 0);
                    EditText titleEdit = new EditText(homeLayout.context);
                    titleEdit.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    titleEdit.setHint(homeLayout.context.getResources().getString(R.string.title));
                    titleEdit.setHintTextColor(Color.LTGRAY);
                    titleEdit.setY(Launcher.instance.unitSize / 4.0F);
                    titleEdit.setTypeface(Launcher.instance.fontTypeface);
                    titleEdit.setBackgroundColor(0);
                    titleEdit.setGravity(Gravity.CENTER_VERTICAL);
                    int titlePadding = Launcher.instance.unitSize * 2;
                    titleEdit.setPadding(titlePadding, titlePadding, titlePadding, titlePadding);
                    titleEdit.setTextColor(Color.WHITE);
                    titleBackground.addView(titleEdit);
                    if (AppUtils.supportsCustomKeyboard()) {
                        homeLayout.keyboard.registerEditText(titleEdit);
                    }
                    RelativeLayout descriptionEditTextBV = ((NotesLayout) homeLayout.pageViews.notesPage).getDescriptionEditTextBV();
                    int descriptionWidth = homeLayout.screenWidth;
                    descriptionEditTextBV.setLayoutParams(new RelativeLayout.LayoutParams(descriptionWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                    int descriptionTop = rowHeight + rowHeight;
                    descriptionEditTextBV.setY(descriptionTop);
                    descriptionEditTextBV.setMinimumHeight(descriptionTop);
                    Launcher editorLauncher = Launcher.instance;
                    int editorHeight = editorLauncher.screenHeight * 70 / 100;
                    // The description height comes from SizeMath.subtractPercent over the width
                    // and 70 percent of the screen height, minus the navigation bar height. The
                    // EditText can grow from two rows up to that height.
                    int descriptionHeight = SizeMath.subtractPercent(editorLauncher.screenWidth, 55, 100, editorHeight) - AppUtils.getNavigationBarHeight();
                    RelativeLayout descriptionHolder = new RelativeLayout(homeLayout.context);
                    LayoutParamsSetter.apply(ViewGroup.LayoutParams.MATCH_PARENT, descriptionHeight, descriptionHolder);
                    descriptionEditTextBV.addView(descriptionHolder, 0);
                    descriptionHolder.setBackgroundColor(0);
                    EditText descriptionEdit = new EditText(homeLayout.context);
                    descriptionEdit.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    descriptionEdit.setHint(homeLayout.context.getResources().getString(R.string.description));
                    descriptionEdit.setTypeface(Launcher.instance.fontTypeface);
                    descriptionEdit.setHintTextColor(Color.LTGRAY);
                    descriptionEdit.setBackgroundColor(0);
                    descriptionEdit.setGravity(Gravity.START);
                    int descriptionPadding = Launcher.instance.unitSize * 2;
                    descriptionEdit.setPadding(descriptionPadding, descriptionPadding, descriptionPadding, descriptionPadding);
                    descriptionEdit.setTextColor(Color.WHITE);
                    descriptionEdit.setMinimumHeight(descriptionTop);
                    descriptionEdit.setMaxHeight(descriptionHeight);
                    descriptionHolder.addView(descriptionEdit, 0);
                    descriptionEdit.setBackgroundColor(0);
                    if (AppUtils.supportsCustomKeyboard()) {
                        homeLayout.keyboard.registerEditText(descriptionEdit);
                    }
                    int listRowHeight = Launcher.instance.screenHeight / 10;
                    RelativeLayout showNotesBV = ((NotesLayout) homeLayout.pageViews.notesPage).getShowNotesBV();
                    Launcher listLauncher = Launcher.instance;
                    int showNotesWidth = listLauncher.screenWidth * 90 / 100;
                    int showNotesHeight = listLauncher.screenHeight * 85 / 100;
                    RelativeLayout.LayoutParams showNotesParams = new RelativeLayout.LayoutParams(showNotesWidth, showNotesHeight);
                    showNotesBV.setLayoutParams(showNotesParams);
                    // The notes list panel is 90 by 85 percent of the screen, centred, then
                    // shifted left by half a unit.
                    showNotesBV.setX(-Launcher.instance.unitSize / 2);
                    showNotesParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    showNotesBV.setBackgroundColor(0);
                    int headingButtonSize = listRowHeight / 2;
                    RelativeLayout addNoteHeadingButtonBV = ((NotesLayout) homeLayout.pageViews.notesPage).getAddNoteHeadingButtonBV();
                    RelativeLayout.LayoutParams headingButtonParams = new RelativeLayout.LayoutParams(headingButtonSize, headingButtonSize);
                    addNoteHeadingButtonBV.setLayoutParams(headingButtonParams);
                    headingButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    addNoteHeadingButtonBV.setX(-Launcher.instance.unitSize);
                    addNoteHeadingButtonBV.setY(listRowHeight / 4.0F);
                    CircleIconView headingButton = new CircleIconView(homeLayout.context, Launcher.instance.accentColor, headingButtonSize, headingButtonSize);
                    RelativeLayout.LayoutParams headingButtonViewParams = new RelativeLayout.LayoutParams(headingButtonSize, headingButtonSize);
                    headingButton.setBackgroundColor(0);
                    headingButton.setLayoutParams(headingButtonViewParams);
                    headingButtonViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    headingButtonViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    Launcher.viewHolder.register(headingButton);
                    addNoteHeadingButtonBV.addView(headingButton);
                    ImageView headingIcon = new ImageView(homeLayout.context);
                    RelativeLayout.LayoutParams headingIconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    headingIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    headingIcon.setLayoutParams(headingIconParams);
                    headingIcon.setImageResource(R.drawable.add);
                    int headingIconPadding = Launcher.instance.unitSize;
                    headingIcon.setPadding(headingIconPadding, headingIconPadding, headingIconPadding, headingIconPadding);
                    headingButton.addView(headingIcon);
                    // At most one of the two views is made visible: the start button when there
                    // are no notes, the list otherwise. Both stay hidden if the notes list is
                    // null.
                    ArrayList<NoteItem> savedNotes = AppGlobals.notes;
                    if (savedNotes != null) {
                        if (savedNotes.size() == 0) {
                            ((NotesLayout) homeLayout.pageViews.notesPage).getAddNoteStartButtonBV().setVisibility(View.VISIBLE);
                        } else {
                            ((NotesLayout) homeLayout.pageViews.notesPage).getShowNotesBV().setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    inflatedLayout = new RelativeLayout(Launcher.instance);
                    inflatedLayout.setBackgroundColor(Color.WHITE);
                }
                // Added at index i, so pageLayouts.get(position) in instantiateItem returns the
                // matching page.
                list.add(inflatedLayout);
                currentPage = i;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view lets instantiateItem add the same prebuilt layout again later
            // without a parent conflict.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Must match the number of layouts built in the constructor, since instantiateItem() indexes
            // pageLayouts by position.
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RelativeLayout layout = pageLayouts.get(position);
            container.addView(layout);
            return layout;
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed after notifyDataSetChanged, so
         * it destroys and re-instantiates them; the removal in destroyItem lets the same layout be
         * added back.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page object returned by instantiateItem() is the view itself, so identity is the match.
            return arg0 == arg1;
        }
    }

    /**
     * Pairs a context with the Settings singleton for code that takes a ContextHolder.
     */
    public static class ConfigHolder implements ContextHolder {
        public final Context context;
        public final Settings prefs;

        public ConfigHolder(Context context) {
            this.context = context;
            this.prefs = Settings.instance;
        }
    }
}
