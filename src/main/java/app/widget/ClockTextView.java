/*
 * Shows the current time as white text centred on a horizontal line through the middle of a band
 * pathLength wide and height tall, and opens a clock screen when that band is tapped.
 * onAttachedToWindow posts a ClockUpdater, which calls updateTime to fill timeText and then
 * invalidates so onDraw paints it. The attached flag is shared with that updater, which does
 * nothing once the view has left the window. The touch listener keeps the press position and the
 * gesture flags from a touch's down event to its up event.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.provider.AlarmClock;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvaria.visionarylauncher4.R;

import java.util.Calendar;
import java.util.TimeZone;

import action.ActionBuilder;
import clock.ClockWidget;
import common.AppUtils;
import util.GestureListener;
import common.Preferences;

public class ClockTextView extends RelativeLayout implements ClockWidget {

    public final Context context;
    public final TextPaint textPaint;
    public final Path textPath;
    public Typeface typeface;

    public String timeText = "", timeFormat;
    public final int pathLength, height;
    public Calendar calendar;
    public boolean attached = false;

    /**
     * The gesture callbacks set these during a touch, and each ACTION_DOWN clears them; either one
     * turns the following ACTION_UP into a non-click.
     */
    public boolean longPressed, scrolled;
    public float downX, downY;


    public ClockTextView(Context context, int pathLength, int height, Typeface typeface) {
        super(context);

        // initialize variables
        this.context = context;
        this.typeface = typeface;
        this.pathLength = pathLength;
        this.height = height;

        // initialize objects
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();


        setOnTouchListener(new GestureListener(context) {
            @Override
            public void onLongPress() {
                longPressed = true;
                // A long press sends a CLOCK action with the BIND_VIEW event through AppUtils
                // instead of opening a clock.
                AppUtils.sendEvent(new ActionBuilder().create("CLOCK"), "BIND_VIEW");
            }

            @Override
            public void onSwipe() {
                scrolled = true;
            }

            @Override
            public void handleTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        longPressed = false;
                        scrolled = false;
                        break;

                    case MotionEvent.ACTION_UP:
                        float x = event.getX();
                        float y = event.getY();

                        // Moving more than 80px on either axis cancels the tap: a press down at
                        // (10, 10) and up at (95, 12) gives dx 85, so it is no click.
                        boolean isActionCancel =
                                Math.abs(downX - x) > 80|| Math.abs(downY - y) > 80;
                        boolean isGestureCancel = longPressed || scrolled;
                        boolean isClick =
                                !(isActionCancel || isGestureCancel);

                        // The press must start inside the text band, 0 to pathLength wide and 0 to
                        // height tall.
                        if (isClick && (downX > 0 && downX < pathLength && downY > 0
                                && downY < height)) {
                            // A clock the user has chosen in preferences takes priority, and its
                            // stored package name is launched.
                            if (Preferences.getInstance().getBoolean(
                                    R.string.pref_key__is_default_clock_changed,
                                    false)) {
                                AppUtils.launchPackage(
                                        Preferences.getInstance().getString(R.string.pref_key__default_clock_activity_pkg, ""));
                            } else {
                                // open the system alarms screen when one is available
                                Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
                                // This flag is needed to start an activity from a context that is
                                // not an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Resolving the intent first means nothing is started when no
                                // activity handles the alarms screen.
                                if (ClockTextView.this.context.getPackageManager().resolveActivity(intent, 0) != null) {
                                    ClockTextView.this.context.startActivity(intent);
                                }
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Builds timeText from the device's 12 or 24 hour setting. timeText starts empty, so onDraw
     * shows nothing until this has run. For example, 14:05 gives "14:05" in 24 hour mode and a 12
     * hour string with an AM/PM marker otherwise.
     */
    public final void updateTime() {
        // Created once and reused on every update, in the zone the device has now.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        calendar.setTimeZone(TimeZone.getDefault());
        if (DateFormat.is24HourFormat(context)) {
            timeFormat = "HH:mm";
        } else {
            timeFormat = "hh:mm aa";
        }
        calendar.setTimeInMillis(System.currentTimeMillis());
        timeText = (String) DateFormat.format(timeFormat, calendar);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
        // The Handler created here uses the calling thread's Looper, which during attach is the UI
        // thread, and the updater runs once after 350 ms.
        new Handler().postDelayed(new ClockUpdater(this), 350L);
    }

    @Override
    public void onDetachedFromWindow() {
        this.attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // configure text paint
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(typeface);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // One quarter of height, so a height of 200 gives 50px text.
        textPaint.setTextSize(height / 4.0F);

        // draw time
        textPath.reset();
        // With zero offsets, drawTextOnPath puts the baseline on this line, and CENTER alignment
        // centres the text along the path's length, so a pathLength of 400 centres it at x 200.
        textPath.moveTo(0, height / 2.0F);
        textPath.lineTo(pathLength, height / 2.0F);
        canvas.drawTextOnPath(timeText, textPath, 0, 0, textPaint);
    }

}
