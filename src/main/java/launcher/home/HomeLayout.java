/*
 * Assembles the launcher's home screen as a tree of Android views, sized from the screen
 * measurements on Launcher.instance. The constructor writes fixed preference values.
 * createHomePage then builds the top bar, the calendar and the four rotated corner buttons,
 * followed by three alternative panels. It reuses the player views held by pageViews and finally
 * starts LoadAppsTask, whose onPostExecute adds the app dock and apps label to parentLayout on the
 * UI thread. The static slide helpers and the frame-piece builders (lines, corners, waves) read
 * fields that createHomePage fills in, so they must run after it.
 */
package launcher.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.visionarylauncher4.Launcher;
import com.alvaria.visionarylauncher4.R;
import com.alvaria.visionarylauncher4.customkeyboard.CustomKeyboard;
import com.alvaria.visionarylauncher4.customkeyboard.CustomKeyboardView1;
import com.alvaria.visionarylauncher4.customkeyboard.CustomKeyboardView2;

import java.util.ArrayList;
import java.util.List;

import app.widget.AppsLabelView;
import app.widget.ArrowLabelView;
import app.widget.BatteryView;
import app.widget.CalendarIconView;
import app.widget.ClockTextView;
import app.widget.LineIconView;
import app.widget.MenuIconView;
import app.widget.QuickSettingsView;
import app.widget.GlyphView;
import app.widget.SpinnerView;
import app.widget.StrokeIconView;
import app.widget.SunIconView;
import app.widget.SunriseIconView;
import app.widget.TemperatureView;
import app.widget.TextPathView;
import app.widget.WaveIconView;
import app.widget.WeatherView;

import app.ui.shapes.FlagIconView;
import app.ui.shapes.PathIconView;
import app.ui.shapes.TextShapeView;

import app.player.PlayerScreen;

import anim.AnimationFactory;
import params.RelativeParams;
import ui.ColorFilters;
import apps.AppInfo;
import apps.AppScanner;
import database.AppCache;
import common.AppUtils;
import common.HomeLayoutBase;
import common.PageViews;
import core.IconConfig;
import common.Settings;
import common.WidgetRegistry;

/**
 * Builds the home screen: a quick-settings bar with a clock, a calendar, four rotated corner
 * buttons and three panels (music, home/player, weather), of which at most one is shown. A
 * background task then fills the bottom dock with app icons. Most views are also registered in
 * Launcher.viewHolder.
 */
public class HomeLayout extends HomeLayoutBase {
    /**
     * The panel-selection blocks in createHomePage compare these against "music", "weather" and
     * "home". With the defaults "music"/"weather", musicContainer is shown and the other two
     * panels stay GONE.
     */
    public String leftPanelType = "music";
    public String rightPanelType = "weather";
    public final Context context;
    public final Activity activity;
    public final Settings settings;
    public final AppCache appCache;
    /**
     * Null until createHomePage copies the launcher font here; buildCornerButton and the dock
     * label read this field rather than Launcher.instance.
     */
    public Typeface typeface;
    /**
     * A fifth of the screen width, set by createHomePage: 216 px on a 1080 px wide screen.
     */
    public int cellSize;
    /**
     * pivotX (three fifths of the width, 648 at 1080) and pivotY (half a cell, 108 at 1080) are
     * the pivot for every slide animation started in this class.
     */
    public int pivotX;
    public int pivotY;
    public int screenWidth;
    public int screenHeight;
    /**
     * Replaced with a new layout on each createHomePage call; the quick-settings bar, calendar,
     * corner buttons and all three panels hang off it.
     */
    public RelativeLayout rootLayout;
    /**
     * Holds the weather panel; it is named for its position, and the slide helpers animate it by
     * this field.
     */
    public WeatherView sidePanel;
    /**
     * Receives the dock and the apps label from LoadAppsTask rather than rootLayout, so it may be
     * a different, outer layer.
     */
    public RelativeLayout parentLayout;
    public RelativeLayout musicContainer;
    public RelativeLayout homeContainer;
    /**
     * rotatedSlotA and rotatedSlotB are the clickable inner squares of the lower-left and
     * lower-right corner buttons; each buildCornerButton call for position 3 or 4 replaces them.
     */
    public RelativeLayout rotatedSlotA;
    public RelativeLayout rotatedSlotB;
    /**
     * Must be assigned before createHomePage runs, because its playerPage is cast to PlayerScreen
     * and its child views are taken over.
     */
    public PageViews pageViews;
    public SpinnerView musicWidget;
    public CustomKeyboard keyboard;
    /**
     * leftIcon and rightIcon are created by buildCornerButton for positions 3 and 4; the
     * panel-selection blocks in createHomePage then change their images, so those buttons must be
     * built first.
     */
    public ImageView leftIcon;
    public ImageView rightIcon;
    /**
     * Each corner field points at the most recently built button for that position.
     */
    public SunriseIconView topLeftCorner;
    public SunriseIconView topRightCorner;
    public SunriseIconView bottomLeftCorner;
    public SunriseIconView bottomRightCorner;

    /**
     * Construction has side effects: every new HomeLayout overwrites the stored values of these
     * five preference keys with fixed values.
     */
    public HomeLayout(Context context, Activity activity, final Settings settingsManager) {
        this.context = context;
        this.activity = activity;
        settings = settingsManager;
        // AppCache is read once here from its static instance; LoadAppsTask later uses this
        // reference on a background thread.
        appCache = AppCache.instance;

        // The dialog-number preference is reset to 1 each time a HomeLayout is created.
        settingsManager.putInt(R.string.pref_key__dialog_no, 1);

        settingsManager.putString(R.string.pref_key__app_name, context.getString(R.string.app_name));
        // The icon pack XML name is fixed by this class. The white-icon flag and colour below go
        // with it, so icon tinting is on and set to white.
        settingsManager.putString(R.string.pref_key__iconpack_xml_name, "white_appfilter");
        settingsManager.putBoolean(R.string.pref_key__is_color_set_on_white_icon, true);
        settingsManager.putColor(R.string.pref_key__white_icon_color, "ffffff");
    }

    /**
     * Builds the full view tree and returns rootLayout. Preconditions: Launcher.instance must be
     * set up with screen sizes, accent colour and font, and pageViews must be assigned. If layer
     * is null, parentLayout must already be set, because LoadAppsTask later adds the dock and the
     * apps label to it. Calling this again reuses the same player views; they are detached or
     * emptied before being added again.
     */
    @Override
    public RelativeLayout createHomePage(RelativeLayout layer) {

        // A fresh root is made on every call; any earlier rootLayout and its children are simply
        // no longer referenced by this field.
        rootLayout = new RelativeLayout(context);
        // The root is as tall as its parent and exactly one screen wide.
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(Launcher.instance.screenWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        // With a null layer, parentLayout keeps whatever it held before. A first call with null
        // therefore relies on the field having been set elsewhere.
        if (layer != null) {
            parentLayout = layer;
        }



       // The keyboard view classes get the accent colour through a static setter before any home
       // view is built.
       CustomKeyboardView1.setColor(Launcher.instance.accentColor);
       CustomKeyboardView2.setColor(Launcher.instance.accentColor);

        // The local screenWidth shadows the field; both end up with the same value, and the field
        // is what buildCornerButton reads.
        int screenWidth = Launcher.instance.screenWidth;
        this.screenWidth = screenWidth;
        this.screenHeight = Launcher.instance.screenHeight;
        this.typeface = Launcher.instance.fontTypeface;
        int unitSize = Launcher.instance.unitSize;
        // Worked example at 1080 x 2340: cellSize = 216 and pivotY = 108.
        this.cellSize = screenWidth / 5;
        pivotY = cellSize / 2;
        int screenHeight = this.screenHeight;
        // At 1080 x 2340, topCollapsedY = -585 + 108 = -477 and topExpandedY = 585 + 108 = 693.
        // These are offsets from the vertical centre, because the views they move are centred.
        int topCollapsedY = -(screenHeight / 4) + cellSize / 2;
        int topExpandedY = screenHeight / 4 + cellSize / 2;
        // 1080 * 3 / 5 = 648; the multiply comes before the divide, so the integer result is not
        // truncated early.
        pivotX = screenWidth * 3 / 5;
        // Quick settings bar with clock
        RelativeLayout layerParent = rootLayout;
        // The bar is as tall as a sixth of the width (180 px at 1080) and spans the full width.
        int barHeight = screenWidth / 6;
        QuickSettingsView quickSettings = new QuickSettingsView(context, Launcher.instance.accentColor, screenWidth, barHeight);
        quickSettings.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, barHeight));
        quickSettings.setBackgroundColor(Color.TRANSPARENT);
        Launcher.viewHolder.toggleWidget = quickSettings;

        // The clock is a quarter of the width (270 px at 1080), centred inside the bar.
        int clockWidth = screenWidth / 4;
        ClockTextView clockTextView = new ClockTextView(context, clockWidth, barHeight, typeface);
        android.widget.RelativeLayout.LayoutParams clockParams = new android.widget.RelativeLayout.LayoutParams(clockWidth, barHeight);
        clockTextView.setLayoutParams(clockParams);
        clockParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // If accentColor holds six hex digits, this string is #00 followed by them. Its 00 alpha
        // byte makes the clock background fully transparent; a value parseColor cannot read would
        // throw IllegalArgumentException.
        clockTextView.setBackgroundColor(android.graphics.Color.parseColor("#00" + Launcher.instance.accentColor));
        quickSettings.addView(clockTextView);
        Launcher.viewHolder.clockWidget = clockTextView;
        // The clock is inside the bar before the bar joins the root, so both appear together.
        layerParent.addView(quickSettings);

        // Calendar
        RelativeLayout layerParent2 = rootLayout;
        // 648 x 180 at 1080 wide: three fifths of the width and as tall as the quick-settings bar.
        int calendarWidth = screenWidth * 3 / 5;
        int layerHeight = screenWidth / 6;
        CalendarIconView calendarView = new CalendarIconView(context, Launcher.instance.accentColor, calendarWidth, layerHeight, typeface);
        android.widget.RelativeLayout.LayoutParams calendarParams = new android.widget.RelativeLayout.LayoutParams(calendarWidth, layerHeight);
        calendarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        calendarView.setLayoutParams(calendarParams);
        // setY on a view that has not been laid out stores the value as a translation. The
        // calendar therefore ends up 477 px above its centred place at 1080 x 2340. The same holds
        // for every setY and setX on a centred view below.
        calendarView.setY(topCollapsedY);
        calendarView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        Launcher.viewHolder.dateWidget = calendarView;

        layerParent2.addView(calendarView);

        // Positions 1 and 2 sit at the upper offset, and 3 and 4 at the lower offset. Calls 3 and
        // 4 also create leftIcon and rightIcon, which the panel blocks further down dereference,
        // so these calls must stay ahead of them.
        layerParent.addView(buildCornerButton(1, topCollapsedY));
        layerParent.addView(buildCornerButton(2, topCollapsedY));
        layerParent.addView(buildCornerButton(3,topExpandedY));
        layerParent.addView(buildCornerButton(4,topExpandedY));

        // Settings button
        int settingsSize = screenWidth / 8;
        // A square of an eighth of the width, 135 px at 1080, centred and then pushed down by
        // topExpandedY.
        TextShapeView settingsFrame = new TextShapeView(context, Launcher.instance.accentColor, settingsSize, settingsSize) ;
        android.widget.RelativeLayout.LayoutParams settingsParams = new android.widget.RelativeLayout.LayoutParams(settingsSize, settingsSize);
        settingsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        settingsFrame.setLayoutParams(settingsParams);
        settingsFrame.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        settingsFrame.setY(topExpandedY);
        // Registering with viewHolder.addFontView keeps a reference to the view in the shared
        // registry; most drawn views in this class are registered the same way.
        Launcher.viewHolder.addFontView(settingsFrame);

        ImageView settingsIcon = new ImageView(context);

        android.widget.RelativeLayout.LayoutParams iconParams = new android.widget.RelativeLayout.LayoutParams(settingsSize, settingsSize);
        settingsIcon.setLayoutParams(iconParams);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        settingsIcon.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        // The padding is twice the launcher's unitSize on every side, which shrinks the gear image
        // inside the 135 px square.
        int settingsPadding = unitSize * 2;
        settingsIcon.setPadding(settingsPadding, settingsPadding, settingsPadding, settingsPadding);

        settingsFrame.addView(settingsIcon);
        settingsIcon.setImageResource(R.drawable.settings);
        // The listener sits on the frame; a plain ImageView is not clickable by default, so taps
        // on the icon reach the frame.
        settingsFrame.setOnClickListener(new PlaybackClickListener(this));
        layerParent2.addView(settingsFrame);


        // Music container
        RelativeLayout layerParent3 = rootLayout;
        // A square 648 x 648 at 1080 wide, the same size as the calendar's width.
        int musicWidth = screenWidth * 3 / 5;
        int musicHeight = screenWidth * 3/ 5;
        musicContainer = new RelativeLayout(context);
        android.widget.RelativeLayout.LayoutParams musicContainerParams = RelativeParams.withRule(musicWidth, musicHeight, RelativeLayout.CENTER_IN_PARENT);
        musicContainer.setLayoutParams(musicContainerParams);
        // Half a cell, 108 px at 1080, below its centred position.
        musicContainer.setY(cellSize / 2.0f);
        musicContainer.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        // The animation preference defaults to true when unset, and it is passed on to the
        // spinner.
        boolean enableRotation = settings.getBoolean(R.string.pref_key__animation_status, true);
        // The last two arguments are the square's centre, 324 and 324 at 1080 wide.
        musicWidget = new SpinnerView(context, Launcher.instance.accentColor, musicWidth, musicHeight, enableRotation, (musicWidth)/2,(musicHeight)/2);
        android.widget.RelativeLayout.LayoutParams musicWidgetParams = RelativeParams.withRule(musicWidth, musicHeight, RelativeLayout.CENTER_IN_PARENT);
        musicWidget.setLayoutParams(musicWidgetParams);
        musicWidget.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        Launcher.viewHolder.addFontView(musicWidget);

        WidgetRegistry registry = Launcher.viewHolder;
        // The list is created on first use. createHomePage only ever adds to it, one spinner per
        // call.
        if (registry.spinners == null) {
            registry.spinners = new ArrayList<>();
        }
        registry.spinners.add(musicWidget);
        musicContainer.addView(musicWidget);

        // The battery view has the spinner's size and centring, so the two overlap exactly, and
        // the battery is drawn on top because it is added later.
        BatteryView batteryView = new BatteryView(context,  Launcher.instance.accentColor, musicWidth, musicHeight, typeface);
        android.widget.RelativeLayout.LayoutParams batteryParams = new android.widget.RelativeLayout.LayoutParams(musicWidth, musicHeight);
        batteryParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        batteryView.setLayoutParams(batteryParams);
        batteryView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        Launcher.viewHolder.batteryWidget = batteryView;

        musicContainer.addView(batteryView);
        // Panel selection depends only on the pair of types. Each of the six ordered pairs of
        // music, home and weather turns on exactly one of the three panels, and the matching block
        // sets both corner icons.
        if (leftPanelType.equals("music") && rightPanelType.equals("weather")) {
            musicContainer.setVisibility(View.VISIBLE);
            leftIcon.setImageResource(R.drawable.music_new);
            rightIcon.setImageResource(R.drawable.weather);
        } else if (leftPanelType.equals("weather") && rightPanelType.equals("music")) {
            musicContainer.setVisibility(View.VISIBLE);
            leftIcon.setImageResource(R.drawable.weather);
            rightIcon.setImageResource(R.drawable.music_new);
        } else {
            // When both types are equal or unrecognised, no block anywhere matches, every panel
            // stays GONE and the icons keep the defaults set in buildCornerButton.
            musicContainer.setVisibility(View.GONE);
        }

        // Added to the root even when GONE, so a later visibility change can show it without
        // rebuilding.
        layerParent3.addView(musicContainer);

        // Home container with the media player
        RelativeLayout semiTransparentLayout = rootLayout;
        // At 1080 x 2340: 945 wide and 748 tall (74880 / 100 = 748.8, truncated).
        int semiLayerWidth = screenWidth * 7 / 8;
        int semiLayerHeight =  this.screenHeight * 32/ 100;
        // 748 / 52 = 14 and 748 / 6 = 124 at that size; iconSize drives most paddings and offsets
        // in the player below.
        int iconSize = semiLayerHeight/52;
        int playWidth = semiLayerHeight/6;
        homeContainer = new RelativeLayout(context);
        // The home container fills the root, while its frame and player children carry their own
        // sizes.
        android.widget.RelativeLayout.LayoutParams homeContainerParams = RelativeParams.withRule(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.CENTER_IN_PARENT);
        homeContainer.setLayoutParams(homeContainerParams);
        homeContainer.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        // Set to GONE first; the selection block below decides the final visibility.
        homeContainer.setVisibility(View.GONE);
        GlyphView rectFrameView = new GlyphView(context, semiLayerWidth, semiLayerHeight, Launcher.instance.accentColor);
        android.widget.RelativeLayout.LayoutParams rectFrameParams = new android.widget.RelativeLayout.LayoutParams(semiLayerWidth, semiLayerHeight);
        rectFrameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rectFrameView.setLayoutParams(rectFrameParams);
        // 2340 * 6 / 100.0 = 140.4 px below centre, done in float so the fraction is kept.
        float semiTransparentY = this.screenHeight * 6/ 100.0f;
        rectFrameView.setY(semiTransparentY);
        rectFrameView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        Launcher.viewHolder.addFontView(rectFrameView);

        homeContainer.addView(rectFrameView);

        // Runs after the music block, so if it matches it overwrites the images that block may
        // have set; the pairs are distinct, though, so only one block matches.
        if (leftPanelType.equals("home") && rightPanelType.equals("weather")) {
            homeContainer.setVisibility(View.VISIBLE);
            leftIcon.setImageResource(R.drawable.home_new);
            rightIcon.setImageResource(R.drawable.weather);
        } else if (leftPanelType.equals("weather") && rightPanelType.equals("home")) {
            homeContainer.setVisibility(View.VISIBLE);
            leftIcon.setImageResource(R.drawable.weather);
            rightIcon.setImageResource(R.drawable.home_new);
        } else {
            homeContainer.setVisibility(View.GONE);
        }

        // The player views are taken from pageViews and reused across builds rather than
        // recreated.
        PlayerScreen media = (PlayerScreen) this.pageViews.playerPage;

        // The player page fills the full screen width and the container's height.
        android.widget.RelativeLayout.LayoutParams mediaParams = new android.widget.RelativeLayout.LayoutParams(
                Launcher.instance.screenWidth,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mediaParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        media.setLayoutParams(mediaParams);
        media.setBackgroundColor(android.graphics.Color.TRANSPARENT);

        // A view can have only one parent; addView on a view that still has one throws
        // IllegalStateException. Detaching first lets createHomePage run more than once.
        if (media.getParent() != null) {
            ((ViewGroup) media.getParent()).removeView(media);
        }
        // Every player child configured below lives inside media, so they all show or hide with
        // homeContainer.
        homeContainer.addView(media);

        // Song list background view
        RelativeLayout songListBackView = ((PlayerScreen) this.pageViews.playerPage).getMusicSongListBackView();
        // Only the layout parameters are set here; the song-list view is neither added nor moved
        // by this method.
        android.widget.RelativeLayout.LayoutParams songListParams = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        songListParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        songListBackView.setLayoutParams(songListParams);

        // Media screen base view
        RelativeLayout mediaBaseView = ((PlayerScreen) this.pageViews.playerPage).getMusicBaseView();
        // The base view gets the same 945 x 748 box and 140.4 px offset as the glyph frame, so the
        // two line up.
        android.widget.RelativeLayout.LayoutParams mediaBaseParams =
                new android.widget.RelativeLayout.LayoutParams(semiLayerWidth, semiLayerHeight);
        mediaBaseParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mediaBaseView.setLayoutParams(mediaBaseParams);
        mediaBaseView.setY(this.screenHeight * 6 / 100.0f);
        // ARGB black with alpha 0x26, roughly 15 % opaque, darkens the area behind the player
        // controls.
        mediaBaseView.setBackgroundColor(android.graphics.Color.parseColor("#26000000"));

        // Album / artwork view
        int albumSize = semiLayerHeight / 5;
        // At 1080 x 2340: album square 149 px, X offset -75 (-7560 / 100, truncated toward zero)
        // from the right edge, Y offset 93.6 px.
        int albumOffsetX = -this.screenWidth * 7 / 100;
        float albumOffsetY = this.screenHeight * 4 / 100.0f;

        ((PlayerScreen) this.pageViews.playerPage).getAlbumButtonView().removeAllViews();

        // Emptied just before, so a rebuild replaces the artwork rather than stacking a second
        // copy; the other player buttons follow the same pattern.
        RelativeLayout albumContainer = ((PlayerScreen) this.pageViews.playerPage).getAlbumButtonView();
        android.widget.RelativeLayout.LayoutParams albumParams =
                new android.widget.RelativeLayout.LayoutParams(albumSize, albumSize);

        albumContainer.setLayoutParams(albumParams);
        // The rule is added after setLayoutParams, which still works because the view holds this
        // same params object and reads it at layout time.
        albumParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        albumContainer.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        albumContainer.setX(albumOffsetX);
        albumContainer.setY(albumOffsetY);

        // The artwork square is drawn by this shape view, with the default image nested inside it.
        PathIconView albumBackground = new PathIconView(context, albumSize, albumSize, Launcher.instance.accentColor );
        albumBackground.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(albumSize, albumSize));
        albumBackground.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        Launcher.viewHolder.addFontView(albumBackground);
        albumContainer.addView(albumBackground);

        ImageView defaultMusicHead = new ImageView(context);
        android.widget.RelativeLayout.LayoutParams headParams =
                new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        defaultMusicHead.setLayoutParams(headParams);
        headParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        defaultMusicHead.setImageResource(R.drawable.music_node);
        // A 14 px inset at 1080 x 2340 keeps the default image inside the frame's outline.
        defaultMusicHead.setPadding(iconSize, iconSize, iconSize, iconSize);
        defaultMusicHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
        defaultMusicHead.setAdjustViewBounds(true);
        albumBackground.addView(defaultMusicHead);

        // Song name & singer labels
        int labelMargin = -iconSize;

        // labelMargin is -iconSize (-14 at the example size), so the song name sits 42 px above
        // centre and the singer 56 px below. Both boxes are 598 x 74.
        TextView songName = ((PlayerScreen) this.pageViews.playerPage).getSongNameView();
        android.widget.RelativeLayout.LayoutParams songNameParams =
                new android.widget.RelativeLayout.LayoutParams(
                        semiLayerHeight * 4 / 5,
                        semiLayerHeight / 10);

        songName.setLayoutParams(songNameParams);
        // 7 px side margins at the example size.
        songNameParams.setMargins(iconSize / 2, 0, iconSize / 2, 0);
        songNameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        songName.setTextColor(android.graphics.Color.WHITE);
        songName.setGravity(Gravity.CENTER);
        songName.setX(0);
        songName.setY(labelMargin * 3);
        songName.setTypeface(Launcher.instance.fontTypeface);

        TextView singerName = ((PlayerScreen) this.pageViews.playerPage).getSingerNameView();
        android.widget.RelativeLayout.LayoutParams singerNameParams =
                new android.widget.RelativeLayout.LayoutParams(
                        semiLayerHeight * 4 / 5,
                        semiLayerHeight / 10);

        singerName.setLayoutParams(singerNameParams);
        singerNameParams.setMargins(iconSize / 2, 0, iconSize / 2, 0);
        singerNameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        singerName.setTextColor(android.graphics.Color.WHITE);
        singerName.setGravity(Gravity.CENTER);
        singerName.setX(0);
        singerName.setY(iconSize * 4);
        singerName.setTypeface(Launcher.instance.fontTypeface);

        // Playlist button
        int playlistButtonX = this.screenWidth * 30 / 100;
        // 93 px at 2340 tall (93.6 truncated). With no centring rule, the X of 324 and this Y
        // measure from the parent's top-left corner.
        int playlistButtonY = this.screenHeight * 4 / 100;

        ((PlayerScreen) this.pageViews.playerPage).getSongsListButtonView().removeAllViews();

        RelativeLayout playlistButtonContainer = ((PlayerScreen) this.pageViews.playerPage).getSongsListButtonView();
        android.widget.RelativeLayout.LayoutParams playlistButtonParams =
                new android.widget.RelativeLayout.LayoutParams(playWidth, playWidth);

        playlistButtonContainer.setLayoutParams(playlistButtonParams);
        playlistButtonContainer.setX(playlistButtonX);
        playlistButtonContainer.setY(playlistButtonY);

        FlagIconView playlistButtonBackground = new FlagIconView(context, playWidth, playWidth, Launcher.instance.accentColor);

        playlistButtonBackground.setLayoutParams(
                new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        playlistButtonBackground.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        Launcher.viewHolder.addFontView(playlistButtonBackground);

        playlistButtonContainer.addView(playlistButtonBackground);

        ImageView playlistIcon = new ImageView(context);
        playlistIcon.setLayoutParams(
                new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        playlistIcon.setImageResource(R.drawable.playlist);
        playlistIcon.setPadding(iconSize, iconSize, iconSize, iconSize);

        playlistButtonBackground.addView(playlistIcon);

        // Previous button
        int prevButtonX = -this.screenWidth * 12 / 100;
        // At 1080 x 2340: X = -129 (-129.6 truncated toward zero) and Y = 234 from centre. The
        // play and next buttons reuse this Y, so the three share one row.
        int prevButtonY = this.screenHeight * 10 / 100;

        ((PlayerScreen) this.pageViews.playerPage).getPreviousButtonView().removeAllViews();

        RelativeLayout prevButtonContainer = ((PlayerScreen) this.pageViews.playerPage).getPreviousButtonView();
        // 748 / 7 = 106 px for the previous and next buttons, smaller than the 124 px play button.
        int smallButtonSize = semiLayerHeight / 7;
        android.widget.RelativeLayout.LayoutParams prevButtonParams =
                new android.widget.RelativeLayout.LayoutParams(smallButtonSize, smallButtonSize);

        prevButtonContainer.setLayoutParams(prevButtonParams);
        prevButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        prevButtonContainer.setX(prevButtonX);
        prevButtonContainer.setY(prevButtonY);

        FlagIconView prevButtonBackground = new FlagIconView(context, smallButtonSize, smallButtonSize, Launcher.instance.accentColor);

        prevButtonBackground.setLayoutParams(
                new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        prevButtonBackground.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        Launcher.viewHolder.addFontView(prevButtonBackground);

        prevButtonContainer.addView(prevButtonBackground);

        ImageView prevIcon = new ImageView(context);
        // 21 px at the example size, used for the transport and toggle icons alike.
        int prevPadding = iconSize * 3 / 2;

        android.widget.RelativeLayout.LayoutParams prevIconParams =
                new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        prevIcon.setLayoutParams(prevIconParams);
        prevIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        prevIcon.setImageResource(R.drawable.previous);
        prevIcon.setPadding(prevPadding, prevPadding, prevPadding, prevPadding);
        // Index 0 puts the icon first among the background's children, so anything the shape view
        // holds draws above it.
        prevButtonBackground.addView(prevIcon, 0);

        // Play button
        int playButtonX = this.screenWidth / 100;

        ((PlayerScreen) this.pageViews.playerPage).getPlayButtonView().removeAllViews();

        // Centred with X = 1080 / 100 = 10 px, so the play button sits just right of centre
        // between previous (-129) and next (140).
        RelativeLayout playButtonContainer = ((PlayerScreen) this.pageViews.playerPage).getPlayButtonView();
        android.widget.RelativeLayout.LayoutParams playButtonParams =
                new android.widget.RelativeLayout.LayoutParams(playWidth, playWidth);

        playButtonContainer.setLayoutParams(playButtonParams);
        playButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        playButtonContainer.setX(playButtonX);
        playButtonContainer.setY(prevButtonY);

        PathIconView playButtonBackground = new PathIconView(context, playWidth, playWidth, Launcher.instance.accentColor);
        playButtonBackground.setLayoutParams(
                new android.widget.RelativeLayout.LayoutParams(playWidth, playWidth));

        playButtonBackground.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        Launcher.viewHolder.addFontView(playButtonBackground);

        playButtonContainer.addView(playButtonBackground);

        ImageView playIcon = new ImageView(context);

        android.widget.RelativeLayout.LayoutParams playIconParams =
                new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        playIcon.setLayoutParams(playIconParams);
        playIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        playIcon.setImageResource(R.drawable.play);
        playIcon.setPadding(prevPadding, prevPadding, prevPadding, prevPadding);
        playButtonBackground.addView(playIcon, 0);

        // Next button
        int nextButtonX = this.screenWidth *13/ 100;

        ((PlayerScreen) this.pageViews.playerPage).getNextButtonView().removeAllViews();

        // Next sits at X = 140 (140.4 truncated) on the shared row at 1080 wide.
        RelativeLayout nextButtonContainer = ((PlayerScreen) this.pageViews.playerPage).getNextButtonView();
        android.widget.RelativeLayout.LayoutParams nextButtonParams =
                new android.widget.RelativeLayout.LayoutParams(smallButtonSize, smallButtonSize);

        nextButtonContainer.setLayoutParams(nextButtonParams);
        nextButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        nextButtonContainer.setX(nextButtonX);
        nextButtonContainer.setY(prevButtonY);

        FlagIconView nextButtonBackground = new FlagIconView(context, smallButtonSize, smallButtonSize, Launcher.instance.accentColor);

        nextButtonBackground.setLayoutParams(
                new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        nextButtonBackground.setBackgroundColor(Color.TRANSPARENT);
        Launcher.viewHolder.addFontView(nextButtonBackground);

        nextButtonContainer.addView(nextButtonBackground);

        ImageView nextIcon = new ImageView(context);

        android.widget.RelativeLayout.LayoutParams nextIconParams =
                new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        nextIcon.setLayoutParams(nextIconParams);
        nextIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        nextIcon.setImageResource(R.drawable.next);
        nextIcon.setPadding(prevPadding, prevPadding, prevPadding, prevPadding);
        nextButtonBackground.addView(nextIcon, 0);

        // Shuffle button
        int shuffleButtonX = this.screenWidth * 20 / 100;
        // Shuffle at (216, 93) from the top-left corner at 1080 x 2340, on the same top row as
        // playlist (324) and repeat (108).
        int shuffleButtonY = this.screenHeight * 4 / 100;

        ((PlayerScreen) this.pageViews.playerPage).getShuffleButtonView().removeAllViews();

        RelativeLayout shuffleButtonContainer = ((PlayerScreen) this.pageViews.playerPage).getShuffleButtonView();
        android.widget.RelativeLayout.LayoutParams shuffleButtonParams =
                new android.widget.RelativeLayout.LayoutParams(playWidth, playWidth);

        shuffleButtonContainer.setLayoutParams(shuffleButtonParams);
        shuffleButtonContainer.setX(shuffleButtonX);
        shuffleButtonContainer.setY(shuffleButtonY);

        FlagIconView shuffleButtonBackground = new FlagIconView(context, playWidth, playWidth, Launcher.instance.accentColor);

        shuffleButtonBackground.setLayoutParams(
                new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shuffleButtonBackground.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        Launcher.viewHolder.addFontView(shuffleButtonBackground);

        shuffleButtonContainer.addView(shuffleButtonBackground);

        ImageView shuffleIcon = new ImageView(context);

        android.widget.RelativeLayout.LayoutParams shuffleIconParams =
                new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        shuffleIcon.setLayoutParams(shuffleIconParams);
        shuffleIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        shuffleIcon.setImageResource(R.drawable.shuffel_image);
        shuffleIcon.setPadding(prevPadding, prevPadding, prevPadding, prevPadding);
        // The shuffle icon is added to the container beside its background, not inside it as the
        // transport icons are; it draws after the background.
        shuffleButtonContainer.addView(shuffleIcon);

        // The tint reflects the stored shuffle state when the view is built; white means off, the
        // accent colour means on.
        if (settings.isShuffleEnabled()) {
            ColorFilters.apply(new StringBuilder("#"), Launcher.instance.accentColor, shuffleIcon);
        } else {
            shuffleIcon.setColorFilter(Color.WHITE);
        }

        // Repeat Button
        int repeatButtonX = this.screenWidth * 10 / 100;
        // Repeat at (108, 93) at the example size.
        int repeatButtonY = this.screenHeight * 4 / 100;

        ((PlayerScreen) this.pageViews.playerPage).getRepeatButtonView().removeAllViews();

        RelativeLayout repeatButtonContainer = ((PlayerScreen) this.pageViews.playerPage).getRepeatButtonView();
        android.widget.RelativeLayout.LayoutParams repeatButtonParams =
                new android.widget.RelativeLayout.LayoutParams(playWidth, playWidth);

        repeatButtonContainer.setLayoutParams(repeatButtonParams);
        repeatButtonContainer.setX(repeatButtonX);
        repeatButtonContainer.setY(repeatButtonY);

        FlagIconView repeatButtonBackground = new FlagIconView(context, playWidth, playWidth, Launcher.instance.accentColor);

        repeatButtonBackground.setLayoutParams(
                new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        repeatButtonBackground.setBackgroundColor(Color.TRANSPARENT);
        Launcher.viewHolder.addFontView(repeatButtonBackground);

        repeatButtonContainer.addView(repeatButtonBackground);

        ImageView repeatIcon = new ImageView(context);

        android.widget.RelativeLayout.LayoutParams repeatIconParams =
                new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        repeatIcon.setLayoutParams(repeatIconParams);
        repeatIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        repeatIcon.setImageResource(R.drawable.repeate_image);
        repeatIcon.setPadding(prevPadding, prevPadding, prevPadding, prevPadding);
        repeatButtonContainer.addView(repeatIcon);

        // Same tinting rule as shuffle, driven by the repeat setting.
        if (settings.isRepeatEnabled()) {
            ColorFilters.apply(new StringBuilder("#"), Launcher.instance.accentColor, repeatIcon);
        } else {
            repeatIcon.setColorFilter(Color.WHITE);
        }


        // Seek bar + time
        int seekContainerWidth = this.screenWidth * 4 / 5;
        // At 1080 wide: container 864, seek bar 561 (561.6 truncated). The bar is centred and
        // moved to Y = -14 + 149 = 135.
        int seekBarWidth = seekContainerWidth * 65 / 100;

        android.widget.RelativeLayout.LayoutParams seekBarParams =
                new android.widget.RelativeLayout.LayoutParams(
                        seekBarWidth,
                        android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);

        ((PlayerScreen) this.pageViews.playerPage).getSeekBarView().setLayoutParams(seekBarParams);
        seekBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ((PlayerScreen) this.pageViews.playerPage).getSeekBarView().setY(labelMargin + albumSize);

        // Start time
        int timeLabelWidth = seekContainerWidth / 5;

        // The width comes from timeLabelWidth (172 at 1080). The height is a fixed 100 px.
        android.widget.RelativeLayout.LayoutParams startTimeParams =
                new android.widget.RelativeLayout.LayoutParams(timeLabelWidth, 100);

        ((PlayerScreen) this.pageViews.playerPage).getSongStartTimeView().setLayoutParams(startTimeParams);
        // Both time labels share the seek bar's Y. The start label sits unitSize * 2 from the
        // left, and the end label at 708 px (864 * 82 / 100) at 1080 wide.
        startTimeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ((PlayerScreen) this.pageViews.playerPage).getSongStartTimeView().setGravity(Gravity.CENTER);
        ((PlayerScreen) this.pageViews.playerPage).getSongStartTimeView().setText("00:00");
        ((PlayerScreen) this.pageViews.playerPage).getSongStartTimeView().setTextColor(Color.WHITE);
        ((PlayerScreen) this.pageViews.playerPage).getSongStartTimeView().setMaxLines(1);
        ((PlayerScreen) this.pageViews.playerPage).getSongStartTimeView().setEllipsize(android.text.TextUtils.TruncateAt.END);
        ((PlayerScreen) this.pageViews.playerPage).getSongStartTimeView().setX(Launcher.instance.unitSize * 2);
        ((PlayerScreen) this.pageViews.playerPage).getSongStartTimeView().setY(labelMargin + albumSize);
        ((PlayerScreen) this.pageViews.playerPage).getSongStartTimeView().setTypeface(Launcher.instance.fontTypeface);

        // End time
        android.widget.RelativeLayout.LayoutParams endTimeParams =
                new android.widget.RelativeLayout.LayoutParams(timeLabelWidth, 100);

        ((PlayerScreen) this.pageViews.playerPage).getSongEndTimeView().setLayoutParams(endTimeParams);
        // Vertical centring keeps the end label's row level with the start label, since both use
        // the same 135 px offset.
        endTimeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ((PlayerScreen) this.pageViews.playerPage).getSongEndTimeView().setGravity(Gravity.CENTER);
        ((PlayerScreen) this.pageViews.playerPage).getSongEndTimeView().setText("00:00");
        ((PlayerScreen) this.pageViews.playerPage).getSongEndTimeView().setTextColor(Color.WHITE);
        ((PlayerScreen) this.pageViews.playerPage).getSongEndTimeView().setMaxLines(1);
        ((PlayerScreen) this.pageViews.playerPage).getSongEndTimeView().setEllipsize(android.text.TextUtils.TruncateAt.END);
        ((PlayerScreen) this.pageViews.playerPage).getSongEndTimeView().setX(seekContainerWidth * 82 / 100);
        ((PlayerScreen) this.pageViews.playerPage).getSongEndTimeView().setY(labelMargin + albumSize);
        ((PlayerScreen) this.pageViews.playerPage).getSongEndTimeView().setTypeface(Launcher.instance.fontTypeface);

        // The home container joins the root only after every player child is in place.
        semiTransparentLayout.addView(homeContainer);

        // Weather panel
        RelativeLayout weatherContainerLayout = rootLayout;
        // Same 945 x 748 box and base unit of 14 as the home frame at 1080 x 2340, so both panels
        // fill the same area.
        int weatherContainerWidth = screenWidth * 7/ 8;
        int weatherContainerHeight = this.screenHeight * 32/ 100;
        int weatherIconSizeBase = weatherContainerHeight/52;
        this.sidePanel = new WeatherView(context,weatherContainerWidth, weatherContainerHeight, Launcher.instance.accentColor, typeface, settings);
        android.widget.RelativeLayout.LayoutParams sidePanelParams = RelativeParams.withRule(weatherContainerWidth, weatherContainerHeight, RelativeLayout.CENTER_IN_PARENT);
        this.sidePanel.setLayoutParams(sidePanelParams);
        this.sidePanel.setY(this.screenHeight * 6/ 100.0f);
        this.sidePanel.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        this.sidePanel.setVisibility(View.GONE);
        Launcher.viewHolder.addWeatherView(sidePanel);


        // 106 px arrow squares at the example size, padded 14 / 8 = 1 px.
        int arrowViewWidth = weatherContainerHeight/7;
        RelativeLayout arrowLayout = this.sidePanel;
        ArrowLabelView arrowView = new ArrowLabelView(context, Launcher.instance.accentColor, arrowViewWidth, arrowViewWidth, "C", typeface, settings);
        android.widget.RelativeLayout.LayoutParams arrowViewParams = new android.widget.RelativeLayout.LayoutParams(arrowViewWidth, arrowViewWidth);
        arrowView.setLayoutParams(arrowViewParams);
        int arrowViewPadding = weatherIconSizeBase/8;
        arrowView.setPadding(
                arrowViewPadding,
                arrowViewPadding,
                arrowViewPadding,
                arrowViewPadding
        );
        // First arrow at (168, 98) inside the panel at the example size.
        arrowView.setX(weatherIconSizeBase*12);
        float arrowViewY = weatherIconSizeBase*7;
        arrowView.setY(arrowViewY);
        arrowView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        arrowLayout.addView(arrowView);
        Launcher.viewHolder.addWeatherView(arrowView);

        ArrowLabelView arrowView2 = new ArrowLabelView(context, Launcher.instance.accentColor, arrowViewWidth, arrowViewWidth, "F", typeface, settings);
        android.widget.RelativeLayout.LayoutParams arrowViewParams2 = new android.widget.RelativeLayout.LayoutParams(arrowViewWidth, arrowViewWidth);
        arrowView2.setLayoutParams(arrowViewParams2);

        arrowView2.setPadding(
                arrowViewPadding,
                arrowViewPadding,
                arrowViewPadding,
                arrowViewPadding
        );
        // The second arrow is one arrow width plus 224 px from the left, 330 px, on the same row.
        arrowView2.setX(arrowViewWidth+ weatherIconSizeBase*16);
        arrowView2.setY(arrowViewY);
        arrowView2.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        arrowLayout.addView(arrowView2);
        Launcher.viewHolder.addWeatherView(arrowView2);
        // A 149 px square aligned to the panel's right edge and shifted 112 px back in, on the
        // arrows' row.
        int temperatureWidth = weatherContainerHeight/5;
        RelativeLayout temperatureLayout = this.sidePanel;
        TemperatureView temperatureView = new TemperatureView(context,temperatureWidth, temperatureWidth, Launcher.instance.accentColor, typeface,settings);
        android.widget.RelativeLayout.LayoutParams temperatureViewParams = new android.widget.RelativeLayout.LayoutParams(temperatureWidth, temperatureWidth);
        temperatureViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        temperatureView.setLayoutParams(temperatureViewParams);
        temperatureView.setX(-weatherIconSizeBase*8);
        temperatureView.setY(arrowViewY);
        temperatureView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        Launcher.viewHolder.addWeatherView(temperatureView);
        temperatureLayout.addView(temperatureView);

        // Weather shows only when the other two slots hold home and music; this is the last block
        // to run, so its icons win if it matches.
        if (leftPanelType.equals("home") && rightPanelType.equals("music")) {
            this.sidePanel.setVisibility(View.VISIBLE);
            leftIcon.setImageResource(R.drawable.home_new);
            rightIcon.setImageResource(R.drawable.music_new);
        } else if (leftPanelType.equals("music") && rightPanelType.equals("home")) {
            this.sidePanel.setVisibility(View.VISIBLE);
            leftIcon.setImageResource(R.drawable.music_new);
            rightIcon.setImageResource(R.drawable.home_new);
        } else {
            this.sidePanel.setVisibility(View.GONE);
        }
        weatherContainerLayout.addView(this.sidePanel);
        // The slide-in always targets musicContainer, even when the selection left it GONE and
        // another panel is visible.
        musicContainer.startAnimation(AnimationFactory.slideIn(pivotX, pivotY));

        // App lookup runs on a thread pool rather than the default serial executor. The dock views
        // are added in onPostExecute, after createHomePage has returned.
        new LoadAppsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

        // The dock is not attached yet at this point; it appears once LoadAppsTask finishes.
        return rootLayout;
    }

    /**
     * Plays the slide-in on homeContainer. Like the five helpers below, it needs createHomePage to
     * have run so that the target panel and pivot exist.
     */
    public static void slideInHomeContainer(final HomeLayout homeLayout) {
        // Reads homeContainer and the pivot at call time, so after a rebuild it animates the
        // newest container.
        homeLayout.homeContainer.startAnimation(AnimationFactory.slideIn(
                homeLayout.pivotX,
                homeLayout.pivotY));
    }

    public static void slideOutSidePanel(final HomeLayout homeLayout) {
        // sidePanel is null until the first createHomePage, so calling this earlier throws
        // NullPointerException; the same holds for the other helpers and their fields.
        homeLayout.sidePanel.startAnimation(AnimationFactory.slideOut(
                homeLayout.pivotX,
                homeLayout.pivotY));
    }

    /**
     * The same slide-in that createHomePage plays on musicContainer at the end of each build.
     */
    public static void slideInMusicContainer(final HomeLayout homeLayout) {
        homeLayout.musicContainer.startAnimation(AnimationFactory.slideIn(
                homeLayout.pivotX,
                homeLayout.pivotY));
    }

    public static void slideOutHomeContainer(final HomeLayout homeLayout) {
        homeLayout.homeContainer.startAnimation(AnimationFactory.slideOut(
                homeLayout.pivotX,
                homeLayout.pivotY));
    }

    public static void slideInSidePanel(final HomeLayout homeLayout) {
        homeLayout.sidePanel.startAnimation(AnimationFactory.slideIn(
                homeLayout.pivotX,
                homeLayout.pivotY));
    }

    public static void slideOutMusicContainer(final HomeLayout homeLayout) {
        homeLayout.musicContainer.startAnimation(AnimationFactory.slideOut(
                homeLayout.pivotX,
                homeLayout.pivotY));
    }

    public RelativeLayout createBottomLine(float density, int screenWidth) {

        // The cast binds before the multiply: at density 2.75 the wave is 2 * 2 = 4 px tall, not
        // 5.5. Its width is 630 px at 1080.
        int waveWidth = screenWidth * 7 / 12;
        int waveHeight = (int) density * 2;
        WaveIconView waveView = new WaveIconView(context, Launcher.instance.accentColor, density, waveWidth, waveHeight);
        android.widget.RelativeLayout.LayoutParams waveParams = RelativeParams.withRule(waveWidth, waveHeight, RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Bottom-aligned, starting 180 px in at 1080, and lifted 1.5 density units (4.125 px at
        // 2.75).
        waveView.setX(screenWidth/6);
        waveView.setY(-density * 3 / 2);
        waveView.setLayoutParams(waveParams);
        waveView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        Launcher.viewHolder.addFontView(waveView);
        return waveView;

    }

    public RelativeLayout createBottomLeftCorner(float density, int screenWidth) {


        int lineWidth = screenWidth / 6;
        // At density 2.75: 180 x 30 px at 1080 wide, pinned to the bottom-left and lifted 4.125
        // px.
        int lineHeight = (int) density * 15;
        LineIconView lineView = new LineIconView(context, Launcher.instance.accentColor, lineWidth, lineHeight);

        android.widget.RelativeLayout.LayoutParams lineParams = new android.widget.RelativeLayout.LayoutParams(lineWidth, lineHeight);
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lineView.setLayoutParams(lineParams);
        lineView.setY(-density * 3 / 2);
        lineView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        Launcher.viewHolder.addFontView(lineView);
        return lineView;
    }


    public RelativeLayout createBottomRightCorner(float density) {

        // 2 * 13 = 26 px square at density 2.75, because the cast truncates density first.
        int cornerSize = (int) density * 13;
        SunIconView sunView = new SunIconView(context, Launcher.instance.accentColor, density, cornerSize);

        android.widget.RelativeLayout.LayoutParams sunParams = new android.widget.RelativeLayout.LayoutParams(cornerSize, cornerSize);
        sunParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sunParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        sunView.setLayoutParams(sunParams);
        // The half turn makes this the mirror of createTopLeftCorner, and both offsets pull it 1.5
        // density units in from the bottom-right.
        sunView.setRotation(180);
        sunView.setX(-density * 3 / 2);
        sunView.setY(-density * 3 / 2);
        sunView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        Launcher.viewHolder.addFontView(sunView);
        return sunView;
    }



    public final RelativeLayout buildCornerButton(int position, int yOffset) {
        // Recomputes a fifth of this.screenWidth, so createHomePage must set that field first. At
        // 1080: unitSize 216, stroke 4, buttons 108 x 216.
        int unitSize = this.screenWidth / 5;
        int strokeWidth = unitSize / 52;
        int buttonWidth = unitSize / 2;
        int buttonHeight = unitSize;
        android.widget.RelativeLayout.LayoutParams rotatedParams = new android.widget.RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        // Positions 1 to 3 get their own branch, and any other value falls into the last branch
        // and builds the lower-right button.
        if (position == 1) {
            this.topLeftCorner = new SunriseIconView(context, buttonWidth, buttonHeight, Launcher.instance.accentColor );
            this.topLeftCorner.setLayoutParams(rotatedParams);
            this.topLeftCorner.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            rotatedParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rotatedParams.addRule(RelativeLayout.CENTER_VERTICAL);
            this.topLeftCorner.setY(yOffset);
            // Left-aligned buttons move in by a quarter unit (54 px at 1080); right-aligned ones
            // use -54.
            this.topLeftCorner.setX(unitSize / 4);
            this.topLeftCorner.setRotation(-45.0f);
            RelativeLayout rotatedContainer = this.topLeftCorner;
            // The glyph square is the button's width on each side and sits at the container's
            // top-left.
            TextPathView quotesIcon = new TextPathView(context, buttonWidth, buttonWidth, "Q", typeface);
            android.widget.RelativeLayout.LayoutParams iconParams = new android.widget.RelativeLayout.LayoutParams(buttonWidth, buttonWidth);
            quotesIcon.setLayoutParams(iconParams);
            // Counter-rotated by the container's angle, so the letter stays upright: -45 + 45 = 0.
            quotesIcon.setRotation(45.0f);
            quotesIcon.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            Launcher.viewHolder.addFontView(quotesIcon);
            // The click listener is on the glyph, not on the rotated container.
            quotesIcon.setOnClickListener(new ShowFirstPageListener(this));
            rotatedContainer.addView(quotesIcon);
            this.topLeftCorner.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            Launcher.viewHolder.addFontView(this.topLeftCorner);
            return this.topLeftCorner;

        } else if (position == 2) {
            this.topRightCorner = new SunriseIconView(context, buttonWidth, buttonHeight, Launcher.instance.accentColor);
            this.topRightCorner.setLayoutParams(rotatedParams);
            this.topRightCorner.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            rotatedParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rotatedParams.addRule(RelativeLayout.CENTER_VERTICAL);
            this.topRightCorner.setY(yOffset);
            // The upper-right button mirrors the upper-left: +45 on the container, -45 on the
            // glyph.
            this.topRightCorner.setRotation(45.0f);
            RelativeLayout rotatedContainer2 = this.topRightCorner;
            TextPathView notesIcon = new TextPathView(context, buttonWidth, buttonWidth, "N", typeface);
            android.widget.RelativeLayout.LayoutParams iconParams2 = new android.widget.RelativeLayout.LayoutParams(buttonWidth, buttonWidth);
            notesIcon.setLayoutParams(iconParams2);
            notesIcon.setRotation(-45.0f);
            notesIcon.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            Launcher.viewHolder.addFontView(notesIcon);
            notesIcon.setOnClickListener(new ShowThirdPageListener(this));
            rotatedContainer2.addView(notesIcon);
            // Applied after the child is added; the order does not matter because it only sets the
            // container's translation.
            this.topRightCorner.setX(-unitSize / 4);
            this.topRightCorner.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            Launcher.viewHolder.addFontView(this.topRightCorner);
            return this.topRightCorner;

        } else if (position == 3) {
            this.bottomLeftCorner = new SunriseIconView(context, buttonWidth, buttonHeight, Launcher.instance.accentColor);
            this.bottomLeftCorner.setLayoutParams(rotatedParams);
            this.bottomLeftCorner.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            rotatedParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rotatedParams.addRule(RelativeLayout.CENTER_VERTICAL);
            this.bottomLeftCorner.setY(yOffset);
            RelativeLayout rotatedContainerA = this.bottomLeftCorner;
            rotatedSlotA = new RelativeLayout(context);
            // The slot is as wide as the container, so centring it horizontally leaves it at the
            // container's top.
            android.widget.RelativeLayout.LayoutParams slotAParams = RelativeParams.withRule(buttonWidth, buttonWidth, RelativeLayout.CENTER_HORIZONTAL);
            rotatedSlotA.setLayoutParams(slotAParams);
            // Container 225 plus slot 135 is a full 360 turn, so the icon shows upright; on the
            // right, 135 - 135 = 0 does the same.
            rotatedSlotA.setRotation(135.0f);
            rotatedSlotA.setBackgroundColor(android.graphics.Color.TRANSPARENT);

            leftIcon = new ImageView(context);
            android.widget.RelativeLayout.LayoutParams leftIconParams = RelativeParams.withRule(buttonWidth, buttonWidth, RelativeLayout.CENTER_IN_PARENT);
            leftIcon.setLayoutParams(leftIconParams);
            // 4 * 8 = 32 px padding at 1080 wide, on each side of the 108 px icon.
            int leftPadding = strokeWidth * 8;
            leftIcon.setPadding(leftPadding, leftPadding, leftPadding, leftPadding);
            // This default image stays if no panel block in createHomePage matches.
            leftIcon.setImageResource(R.drawable.music_new);

            rotatedSlotA.addView(leftIcon);
            // Taps go to the rotated slot, whose icon is not clickable by default.
            rotatedSlotA.setOnClickListener(new LeftSwipeListener(this));

            rotatedContainerA.addView(rotatedSlotA);
            this.bottomLeftCorner.setRotation(225.0f);
            this.bottomLeftCorner.setX(unitSize / 4);
            this.bottomLeftCorner.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            Launcher.viewHolder.addFontView(this.bottomLeftCorner);
            return this.bottomLeftCorner;
        } else {
            // Reached for position 4 and for any other value not matched above.
            this.bottomRightCorner = new SunriseIconView(context, buttonWidth, buttonHeight, Launcher.instance.accentColor);
            this.bottomRightCorner.setLayoutParams(rotatedParams);
            this.bottomRightCorner.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            rotatedParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rotatedParams.addRule(RelativeLayout.CENTER_VERTICAL);
            this.bottomRightCorner.setY(yOffset);
            RelativeLayout rotatedContainerB = this.bottomRightCorner;
            rotatedSlotB = new RelativeLayout(context);
            // Unlike slot A this has no centring rule, but as it is as wide as its container it
            // lands in the same place.
            android.widget.RelativeLayout.LayoutParams slotBParams = new android.widget.RelativeLayout.LayoutParams(buttonWidth, buttonWidth);
            rotatedSlotB.setLayoutParams(slotBParams);
            rotatedSlotB.setRotation(-135.0f);
            rotatedSlotB.setBackgroundColor(android.graphics.Color.TRANSPARENT);

            rightIcon = new ImageView(context);
            android.widget.RelativeLayout.LayoutParams rightIconParams = RelativeParams.withRule(buttonWidth, buttonWidth, RelativeLayout.CENTER_IN_PARENT);
            rightIcon.setLayoutParams(rightIconParams);
            int rightPadding = strokeWidth * 8;
            rightIcon.setPadding(rightPadding, rightPadding, rightPadding, rightPadding);
            rightIcon.setImageResource(R.drawable.weather);

            rotatedSlotB.addView(rightIcon);
            rotatedSlotB.setOnClickListener(new RightSwipeListener(this));

            rotatedContainerB.addView(rotatedSlotB);
            // The container turns 135 and the slot -135 (see 922), so the right icon is upright.
            this.bottomRightCorner.setRotation(135.0f);
            this.bottomRightCorner.setX(-unitSize / 4);
            this.bottomRightCorner.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            Launcher.viewHolder.addFontView(this.bottomRightCorner);
            return this.bottomRightCorner;
        }
    }

    /**
     * Builds the icon config shared by the dock slots. Fields x and y receive the icon width and
     * height, and offsetX and offsetY receive the margins. The layoutRules array is stored by
     * reference, not copied.
     */
    public final IconConfig createIconConfig(int iconW, int iconH, int marginX, int marginY, int[] layoutRules, int radius) {
        // Each call returns a new IconConfig; only the size, margins, rules and radius vary
        // between dock slots.
        IconConfig config = new IconConfig();
        config.x = iconW;
        config.y = iconH;
        Launcher launcher = Launcher.instance;
        config.size = launcher.unitSize;
        // width and height are always 95, whatever the arguments; the computed icon size goes only
        // into x and y.
        config.width = 95;
        config.height = 95;
        config.radius = radius;
        // innerRadius always equals radius, 65 for every dock slot.
        config.innerRadius = radius;
        config.fontSize = launcher.fontSize;
        config.colorHex = "FFFFFF";
        config.typeface = launcher.fontTypeface;
        config.themeName = launcher.themeName;
        config.shadow = false;
        config.offsetX = marginX;
        config.offsetY = marginY;
        // alpha, shadow, colorHex and both visibility flags are the same fixed values for every
        // config.
        config.alpha = 80;
        config.layoutRules = layoutRules;
        config.visibleA = true;
        config.visibleB = true;
        return config;
    }

    /**
     * A thin vertical stroke one density unit wide. Its height is frameHeight minus 29
     * truncated density units: 2340 - 2*29 = 2282 at density 2.75. Below the top corner piece it
     * starts at 1.5 + 13 density units.
     */
    public RelativeLayout createLeftLine(float density, int frameHeight) {

        int stripeHeight = frameHeight - (((int) density) * 29);
        StrokeIconView stripeView = new StrokeIconView(context, stripeHeight, Launcher.instance.accentColor, density);
        // One truncated density unit wide: 2 px at 2.75.
        RelativeLayout.LayoutParams stripeParams = new RelativeLayout.LayoutParams((int) density, stripeHeight);
        stripeView.setLayoutParams(stripeParams);
        stripeView.setY((density * 3 / 2) + (density * 13));
        stripeView.setX(density * 3 / 2);
        stripeView.setBackgroundColor(Color.TRANSPARENT);
        Launcher.viewHolder.addFontView(stripeView);

        return stripeView;
    }

    public RelativeLayout createRightLine(float density, int frameHeight) {

        // Same height as createLeftLine. This line is aligned right, shifted 1.5 density units in,
        // and starts 2 density units lower (15 instead of 13): 45.375 px at 2.75.
        int stripeHeight = frameHeight - (((int) density) * 29);
        StrokeIconView line = new StrokeIconView(context, stripeHeight, Launcher.instance.accentColor, density);
        android.widget.RelativeLayout.LayoutParams paramsRight = RelativeParams.withRule((int) density, stripeHeight, RelativeLayout.ALIGN_PARENT_RIGHT);
        line.setY((density * 3 / 2) + (density * 15));
        line.setX(-(density * 3 / 2));
        line.setLayoutParams(paramsRight);
        line.setBackgroundColor(Color.TRANSPARENT);
        Launcher.viewHolder.addFontView(line);

        return line;
    }

    /**
     * A wave like createBottomLine, but turned 180 degrees and placed at the top. It starts at a
     * quarter of the width instead of a sixth.
     */
    public RelativeLayout createTopLine(float density, int screenWidth) {

        int waveWidth = screenWidth * 7 / 12;
        int waveHeight = (int) density * 2;
        WaveIconView waveView = new WaveIconView(context, Launcher.instance.accentColor, density, waveWidth, waveHeight);
        RelativeLayout.LayoutParams waveParams = new RelativeLayout.LayoutParams(waveWidth, waveHeight);
        // The half turn is about the view's centre, so it flips the wave in place without moving
        // its box.
        waveView.setRotation(180);
        // 270 px from the left at 1080 wide, and 1.5 density units down from the top, with no
        // alignment rule.
        waveView.setX(screenWidth/4);
        waveView.setY(density * 3 / 2);
        waveView.setLayoutParams(waveParams);
        waveView.setBackgroundColor(Color.TRANSPARENT);
        Launcher.viewHolder.addFontView(waveView);
        return waveView;
    }

    public RelativeLayout createTopLeftCorner(float density) {

        // Same 26 px square at 2.75 as createBottomRightCorner, unrotated and inset 4.125 px from
        // the top-left on both axes.
        int cornerSize = (int) density * 13;
        SunIconView sunView = new SunIconView(context, Launcher.instance.accentColor, density, cornerSize);
        RelativeLayout.LayoutParams sunParams = new RelativeLayout.LayoutParams(cornerSize, cornerSize);
        sunParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        sunView.setLayoutParams(sunParams);
        sunView.setX(density * 3 / 2);
        sunView.setY(density * 3 / 2);
        sunView.setBackgroundColor(Color.TRANSPARENT);
        Launcher.viewHolder.addFontView(sunView);
        return sunView;
    }

    /**
     * The top-right counterpart of createBottomLeftCorner: aligned right (rule 11) and turned 180 degrees.
     */
    public RelativeLayout createTopRightCorner(float density, int screenWidth) {

        int lineWidth = screenWidth / 6;
        int lineHeight = (int) density * 15;
        LineIconView lineView = new LineIconView(context, Launcher.instance.accentColor, lineWidth, lineHeight);

        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(lineWidth, lineHeight);
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Only the vertical inset is applied; unlike the bottom-right corner there is no
        // horizontal offset.
        lineView.setRotation(180);
        lineView.setY(density * 3 / 2);
        lineView.setLayoutParams(lineParams);
        lineView.setBackgroundColor(Color.TRANSPARENT);
        Launcher.viewHolder.addFontView(lineView);
        return lineView;
    }


    /**
     * Started only from createHomePage through a thread-pool executor; it looks up apps in the
     * background and builds the dock on the UI thread.
     */
    public final class LoadAppsTask extends AsyncTask<String, Void, String> {
        /**
         * Written by doInBackground and read by onPostExecute; nothing else in this class touches
         * it.
         */
        public List<AppInfo> apps;

        /**
         * Private, so only HomeLayout code can create the task.
         */
        private LoadAppsTask() {
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... params) {
            // The cached list is tried first; a full scan runs only when the cache returns null or
            // an empty list.
            apps = appCache.getInstalledApps(context);
            if (apps == null || apps.size() <= 0) {
                AppScanner scanner = new AppScanner();
                apps = scanner.scan(context, settings);
            }
            // The String result carries nothing, and onPostExecute ignores it.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // Runs on the UI thread, which is why the views can be created and attached here.
            HomeLayout homeLayout = HomeLayout.this;
            List<AppInfo> homeApps = apps;
            // This empty array and menuLayoutRules below are each shared by two configs, so
            // changing one array changes both icons.
            int[] noLayoutRules = new int[0];

            // At 1080 wide: dock 180 px tall, icons 108 px square.
            int launcherMenuHeight = homeLayout.screenWidth / 6;
            int launcherIconSize = launcherMenuHeight * 3 / 5;

            // Bottom dock
            MenuIconView launcherMenu = new MenuIconView(homeLayout.context, homeLayout.screenWidth, launcherMenuHeight, Launcher.instance.accentColor, 2);
            android.widget.RelativeLayout.LayoutParams menuParams = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, launcherMenuHeight);
            menuParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            launcherMenu.setLayoutParams(menuParams);
            launcherMenu.setBackgroundColor(Color.TRANSPARENT);
            Launcher.viewHolder.addFontView(launcherMenu);
            // The dock is the bottom strip of parentLayout, which must be non-null by now.
            homeLayout.parentLayout.addView(launcherMenu);

            // First slot: 108 px from the left and 63 px from the dock's top at 1080 wide.
            int iconMarginX = homeLayout.screenWidth / 10;
            int iconMarginY = launcherMenuHeight * 7 / 20;
            IconConfig config1 = homeLayout.createIconConfig(
                    launcherIconSize,
                    launcherIconSize,
                    iconMarginX,
                    iconMarginY,
                    noLayoutRules,
                    65
            );
            // hasItemAt guards each index, so a list with fewer than four apps leaves the later
            // slots empty; only the first four apps are ever shown.
            if (AppUtils.hasItemAt(homeApps, 0)) {
                launcherMenu.addView(
                        AppUtils.createAppIcon(homeApps.get(0), config1, 1)
                );
            }

            // Second slot at 216 + 67 = 283 px from the left at 1080.
            IconConfig config2 = homeLayout.createIconConfig(
                    launcherIconSize,
                    launcherIconSize,
                    homeLayout.screenWidth / 5 + (homeLayout.screenWidth / 16),
                    iconMarginY,
                    noLayoutRules,
                    65
            );
            if (AppUtils.hasItemAt(homeApps, 1)) {
                launcherMenu.addView(
                        AppUtils.createAppIcon(homeApps.get(1), config2, 1)
                );
            }

            // Slots 3 and 4 are right-aligned with negative margins, -108 and -283, mirroring
            // slots 1 and 2.
            int[] menuLayoutRules = {RelativeLayout.ALIGN_PARENT_RIGHT};
            IconConfig config3 = homeLayout.createIconConfig(
                    launcherIconSize,
                    launcherIconSize,
                    -homeLayout.screenWidth / 10,
                    iconMarginY,
                    menuLayoutRules,
                    65
            );
            // The third and fourth apps take the right-hand slots.
            if (AppUtils.hasItemAt(homeApps, 2)) {
                launcherMenu.addView(
                        AppUtils.createAppIcon(homeApps.get(2), config3, 1)
                );
            }

            IconConfig config4 = homeLayout.createIconConfig(
                    launcherIconSize,
                    launcherIconSize,
                    -((homeLayout.screenWidth / 5) + (homeLayout.screenWidth / 16)),
                    iconMarginY,
                    menuLayoutRules,
                    65
            );
            if (AppUtils.hasItemAt(homeApps, 3)) {
                launcherMenu.addView(
                        AppUtils.createAppIcon(homeApps.get(3), config4, 1)
                );
            }

            // At 1080 wide the label is 216 x 60, centred horizontally at the bottom and lifted by
            // unitSize.
            AppsLabelView appsLabel = new AppsLabelView(
                    homeLayout.context,
                    Launcher.instance.accentColor,
                    homeLayout.screenWidth / 5,
                    homeLayout.screenWidth / 18,
                    homeLayout.typeface
            );
            android.widget.RelativeLayout.LayoutParams appsLabelParams =
                    new android.widget.RelativeLayout.LayoutParams(
                            homeLayout.screenWidth / 5,
                            homeLayout.screenWidth / 18
                    );

            appsLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            appsLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            appsLabel.setY(-Launcher.instance.unitSize);
            appsLabel.setLayoutParams(appsLabelParams);
            appsLabel.setBackgroundColor(Color.TRANSPARENT);
            Launcher.viewHolder.addFontView(appsLabel);
            // The label is the dock's only tap target built here; the app icons come from
            // AppUtils.createAppIcon.
            appsLabel.setOnClickListener(new ExpandPanelListener(homeLayout));
            homeLayout.parentLayout.addView(appsLabel);

        }

        /**
         * publishProgress is never called in this task, so this hook does not run.
         */
        @Override
        public void onProgressUpdate(Void... values) {
        }
    }
}
