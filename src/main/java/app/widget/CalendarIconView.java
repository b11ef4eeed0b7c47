/*
 * Custom launcher view that draws a calendar badge: a stroked outline with translucent-filled
 * corner pieces and the current date text centred across it. The date string is built by
 * updateDate, which runs when RefreshRunnable fires 350 ms after the view attaches. onDraw renders
 * whatever dateText holds, so the text stays empty until that first refresh. Touches go through a
 * GestureListener: a long press sends a bind event, and a short tap inside the bounds opens the
 * user's chosen calendar package, or else the first installed app from a fixed list of calendar
 * packages.
 */
package app.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvaria.visionarylauncher4.Launcher;
import com.alvaria.visionarylauncher4.R;

import action.ActionBuilder;
import calendar.DateWidget;
import common.AppUtils;
import util.GestureListener;
import common.LaunchRequest;
import common.Preferences;
import common.Settings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class CalendarIconView extends RelativeLayout implements DateWidget {
    public Typeface typeface;
    public String colorHex;
    public final TextPaint paint;
    /**
     * Set on attach and cleared on detach; RefreshRunnable reads it to skip work on a view that is
     * no longer attached.
     */
    public boolean attached = false;
    /**
     * unit is the grid step for all drawing, height / 22 in integer division: height 220 gives
     * unit 10, so shapes span y = 10 to 210, while a height under 22 makes unit 0 and collapses
     * every shape to a point. halfWidth is the horizontal centre used for the notches.
     */
    public final int height, width, halfWidth, unit;
    public final Path path;
    public float downX, downY;
    /**
     * Set by the gesture callbacks during a touch and read on ACTION_UP so that a long press or
     * swipe is not also treated as a tap.
     */
    public boolean longPressed, swiped = false;
    public String dateText = "";

    public CalendarIconView(Context context, String colorHex, int width, int height, Typeface typeface) {
        super(context);
        this.colorHex = colorHex;
        this.typeface = typeface;
        this.width = width;
        this.height = height;
        this.unit = height / 22;
        this.halfWidth = width / 2;
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        setOnTouchListener(new GestureListener(context) {
            @Override
            public void onLongPress() {
                // Marks the gesture so the following ACTION_UP does not also launch the calendar.
                longPressed = true;
                AppUtils.sendEvent(new ActionBuilder().create("CALENDER"), "BIND_VIEW");
            }

            @Override
            public void onSwipe() {
                swiped = true;
            }

            @Override
            public void handleTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                        // Each new gesture starts with both flags cleared; otherwise a previous
                        // long press or swipe would block the next tap.
                        longPressed = swiped = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        float upX = motionEvent.getX();
                        float upY = motionEvent.getY();
                        // A tap is a touch that moved at most 80 px and was neither a long press nor a swipe
                        boolean tap = !longPressed && !swiped
                                && Math.abs(downX - upX) <= 80 && Math.abs(downY - upY) <= 80;
                        // The press must also have started strictly inside the view, so a touch
                        // that begins exactly on the edge at x = 0 does not count.
                        if (tap && downX > 0 && downX < width && downY > 0 && downY < height) {
                            // A user-chosen calendar wins; the saved package name is passed on as
                            // stored, or as an empty string when none was saved.
                            if (Preferences.getInstance().getBoolean(R.string.pref_key__is_default_calender_changed, false)) {
                                AppUtils.launchPackage(Preferences.getInstance().getString(R.string.pref_key__default_calender_activity_pkg, ""));
                            } else {
                                // No calendar chosen: launch the first installed known calendar app
                                Map<String, String> defaultPkgMap = new LinkedHashMap<>();
                                // LinkedHashMap keeps insertion order, so packages are probed from
                                // first to last and the first installed one is launched; the map
                                // values are not read.
                                defaultPkgMap.put("com.google.android.calendar", "Calendar");
                                defaultPkgMap.put("com.android.calendar", "Calendar");
                                defaultPkgMap.put("com.samsung.android.calendar", "Calendar");
                                defaultPkgMap.put("com.bbk.calendar", "Calendar");
                                defaultPkgMap.put("com.xiaomi.calendar", "Calendar");
                                // Any other exception ends the search without notice.
                                try {
                                    PackageManager packageManager = Launcher.instance.getPackageManager();
                                    for (Map.Entry<String, String> entry : defaultPkgMap.entrySet()) {
                                        String pkg = entry.getKey();
                                        boolean isInstalled;
                                        try {
                                            // getPackageInfo throws NameNotFoundException for a
                                            // package that is not installed, which is how a
                                            // missing app is detected here.
                                            packageManager.getPackageInfo(pkg, 0);
                                            isInstalled = true;
                                        } catch (PackageManager.NameNotFoundException e) {
                                            isInstalled = false;
                                        }
                                        if (isInstalled) {
                                            LaunchRequest sb = new LaunchRequest();
                                            sb.packageName = pkg;
                                            sb.isShortcut = false;
                                            AppUtils.launchApp(sb.packageName, null);
                                            // Stops after the first launch so at most one calendar
                                            // app opens per tap.
                                            break;
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Builds dateText as day name, two-digit day of month and month name, separated by spaces. Day
     * and month names are always formatted with the English locale and passed through the AppUtils
     * formatters. When the app language is "en", each is cut to its first three characters if it
     * is at least that long, so a formatted "Wednesday" becomes "Wed" and the text reads like "Wed
     * 05 Mar". The day number uses the device default locale.
     */
    public final void updateDate() {
        Settings settings = Settings.instance;
        Date dayTime = Calendar.getInstance().getTime();
        Date dayOfMonthTime = Calendar.getInstance().getTime();
        Date monthTime = Calendar.getInstance().getTime();
        // English shows abbreviated day and month names
        dateText = new StringBuilder()
                .append(settings.getLanguage().equals("en")
                        ? (AppUtils.formatDayName(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(dayTime.getTime())).length() >= 3
                        ? AppUtils.formatDayName(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(dayTime.getTime()))
                        .substring(0, 3)
                        : AppUtils.formatDayName(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(dayTime.getTime())))
                        : AppUtils.formatDayName(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(dayTime.getTime())))
                .append(" ")
                .append(new SimpleDateFormat("dd", Locale.getDefault()).format(dayOfMonthTime.getTime()))
                .append(" ")
                .append(settings.getLanguage().equals("en")
                        ? (AppUtils.formatMonthName(new SimpleDateFormat("MMMM", Locale.ENGLISH).format(monthTime.getTime())).length() >= 3
                        ? AppUtils.formatMonthName(new SimpleDateFormat("MMMM", Locale.ENGLISH).format(monthTime.getTime()))
                        .substring(0, 3)
                        : AppUtils.formatMonthName(new SimpleDateFormat("MMMM", Locale.ENGLISH).format(monthTime.getTime())))
                        : AppUtils.formatMonthName(new SimpleDateFormat("MMMM", Locale.ENGLISH).format(monthTime.getTime())))
                .toString();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Handler() binds to the looper of the thread running onAttachedToWindow, the UI thread,
        // so the refresh runs there after 350 ms; the runnable checks attached in case the view is
        // detached before it fires.
        new Handler().postDelayed(new RefreshRunnable(this), 350L);
    }

    @Override
    public void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTypeface(typeface);
        paint.setStrokeWidth(unit);
        paint.setStyle(Paint.Style.STROKE);
        // colorHex is expected without the leading '#'; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        paint.setColor(Color.parseColor(new StringBuilder().append("#").append(colorHex).toString()));

        // Outer frame
        path.reset();
        // Starting at the top-left, the outline runs down the left bevel and along the bottom,
        // which rises into a notch at y = 18 units. It then climbs the right bevel and returns
        // along the top, which dips to y = 4 units near the centre. With unit 10 and width 400,
        // the bottom notch spans x = 130 to 270 at y = 180.
        path.moveTo(unit * 6, unit);
        path.lineTo(unit * 2, unit * 9);
        path.lineTo(unit * 10, unit * 21);
        path.lineTo(halfWidth - unit * 10, unit * 21);
        path.lineTo(halfWidth - unit * 7, unit * 18);
        path.lineTo(halfWidth + unit * 7, unit * 18);
        path.lineTo(halfWidth + unit * 10, unit * 21);
        path.lineTo(width - unit * 10, unit * 21);
        path.lineTo(width - unit * 2, unit * 9);
        path.lineTo(width - unit * 6, unit);
        path.lineTo(halfWidth + unit * 16, unit);
        path.lineTo(halfWidth + unit * 12, unit * 4);
        path.lineTo(halfWidth - unit * 12, unit * 4);
        path.lineTo(halfWidth - unit * 16, unit);
        path.close();
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);

        // Left corner
        path.reset();
        // Left corner piece shares its first three points with the frame's left bevel and closes
        // through an inner edge, giving a thicker tinted corner.
        path.moveTo(unit * 6, unit);
        path.lineTo(unit * 2, unit * 9);
        path.lineTo(unit * 10, unit * 21);
        path.lineTo(unit * 15, unit * 21);
        path.lineTo(unit * 12, unit * 16);
        // unit * 4 / 5 and unit / 2 are integer divisions: with unit 10 they give 8 and 5, so
        // these inner points fall at x = 98 and x = 65.
        path.lineTo(unit * 9 + unit * 4 / 5, unit * 16);
        path.lineTo(unit * 6 + unit / 2, unit * 11);
        path.lineTo(unit * 11 + unit / 2, unit);
        path.close();
        canvas.drawPath(path, paint);
        // The fill uses colorHex prefixed by the alpha byte 4D, a partly transparent tint when
        // colorHex holds six hex digits. The piece is then stroked again in the opaque colour so
        // the outline stays on top of the fill.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(new StringBuilder().append("#4D").append(colorHex).toString()));
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor(new StringBuilder().append("#").append(colorHex).toString()));
        canvas.drawPath(path, paint);

        // Right corner, mirrored
        path.reset();
        // Mirror of the left piece: each x becomes width minus the same offset.
        path.moveTo(width - unit * 6, unit);
        path.lineTo(width - unit * 2, unit * 9);
        path.lineTo(width - unit * 10, unit * 21);
        path.lineTo(width - unit * 15, unit * 21);
        path.lineTo(width - unit * 12, unit * 16);
        path.lineTo(width - unit * 9 - unit * 4 / 5, unit * 16);
        path.lineTo(width - unit * 6 - unit / 2, unit * 11);
        path.lineTo(width - unit * 11 - unit / 2, unit);
        path.close();
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(new StringBuilder().append("#4D").append(colorHex).toString()));
        canvas.drawPath(path, paint);
        // Style is still FILL from the right-corner tint, so the text is drawn solid in white
        // whatever colorHex is.
        paint.setColor(Color.WHITE);

        // Text
        paint.setTextSize(height / 4f);
        path.reset();
        path.moveTo(0, height / 2f);
        path.lineTo(width, height / 2f);

        String text = dateText;
        int x = width / 2;
        int y = height / 2;
        // Centres the text horizontally by subtracting half its measured width from the middle x.
        x -= (int) (paint.measureText(text) / 2.0f);
        // ascent() is negative and descent() positive, so subtracting their average from height /
        // 2 moves the baseline down until the glyph box is centred vertically.
        y = (int) (y - (paint.ascent() + paint.descent()) / 2.0f);
        canvas.drawText(text, x, y, paint);

    }
}
