/*
 * Draws a circular battery gauge and opens a battery screen on tap. updateLevel fills level,
 * levelText and sweepAngle. Each attach posts a BatteryRedrawRunnable that runs it after 350 ms
 * and invalidates. onDraw paints the fixed dial plus a level arc sized by sweepAngle. The touch
 * listener follows a gesture from ACTION_DOWN to ACTION_UP and treats it as a tap only when the
 * GestureListener callbacks reported no long press or swipe. All geometry derives from unit, one
 * fifty-second of the width.
 */
package app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Handler;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvaria.visionarylauncher4.Launcher;
import com.alvaria.visionarylauncher4.R;

import action.ActionBuilder;
import drawing.PaintHelper;
import battery.BatteryWidget;
import text.StringConcat;
import common.AppUtils;
import util.GestureListener;
import common.Preferences;

public class BatteryView extends RelativeLayout implements BatteryWidget {

    /**
     * Where the current gesture started; read at ACTION_UP for both the movement limit and the
     * inside test.
     */
    public float touchDownY;

    public float touchDownX;

    /**
     * Set by the GestureListener callbacks and cleared at each ACTION_DOWN, so they only veto the
     * tap that ends the same gesture.
     */
    public boolean longPressed;

    public boolean swiped;

    public int level;

    /**
     * Level arc length in degrees; it stays 0 until updateLevel first runs.
     */
    public int sweepAngle;

    /**
     * Scratch endpoints overwritten by onDraw for each tick and label path; nothing in them
     * carries over between frames.
     */
    public float startX;

    public float startY;

    public float endX;

    public float endY;

    public float tickGroupEnd;

    public String label = "";

    public String levelText = "";

    public boolean attached = false;

    public Typeface typeface;

    public final Context context;

    public String color;

    public final int width;

    public final int height;

    public final int unit;

    public final int centerX;

    public final int centerY;

    public final int levelArcRadius;

    public final RectF rect;

    public final Paint paint;

    public final TextPaint textPaint;

    public final Path path;

    public BatteryView(final Context context, String color, final int width, final int height, Typeface typeface) {
        super(context);
        this.typeface = typeface;
        this.context = context;
        this.color = color;
        this.width = width;
        this.height = height;
        this.unit = width / 52;
        this.centerX = width / 2;
        this.centerY = height / 2;
        // Radius of the level arc, between the 11-unit and 18-unit band edges. Example: width 520
        // gives unit 10, so the radius is 5 + 140 = 145.
        this.levelArcRadius = (this.unit / 2) + (this.unit * 14);
        this.rect = new RectF();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.path = new Path();
        this.label = context.getResources().getString(R.string.battery);
        setOnTouchListener(new GestureListener(context) {
            @Override
            public void onLongPress() {
                // Marking the long press makes the ACTION_UP of the same gesture fail the tap
                // test, so a long press does not also open the battery screen.
                BatteryView.this.longPressed = true;
                AppUtils.sendEvent(new ActionBuilder().create("BATTERY"), "BIND_VIEW");
            }

            @Override
            public void onSwipe() {
                BatteryView.this.swiped = true;
            }

            @Override
            public void handleTouch(View view, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    BatteryView.this.touchDownX = event.getX();
                    BatteryView.this.touchDownY = event.getY();
                    BatteryView.this.longPressed = false;
                    BatteryView.this.swiped = false;
                } else if (action == MotionEvent.ACTION_UP) {
                    float x = event.getX();
                    float y = event.getY();
                    BatteryView batteryView = BatteryView.this;
                    // a tap only counts without long press or swipe and with at most 80px of movement
                    boolean isTap = true;
                    if (batteryView.longPressed || batteryView.swiped
                            || Math.abs(batteryView.touchDownX - x) > 80.0f || Math.abs(batteryView.touchDownY - y) > 80.0f) {
                        isTap = false;
                    }
                    if (isTap) {
                        BatteryView batteryView2 = BatteryView.this;
                        boolean inside = false;
                        float downX = batteryView2.touchDownX;
                        // Tests the down position, not the up position; the strict inequalities
                        // also exclude a touch landing exactly on the left or top edge.
                        if (downX > 0.0f && downX < width && batteryView2.touchDownY > 0.0f && batteryView2.touchDownY < height) {
                            inside = true;
                        }
                        if (inside) {
                            // A package saved in preferences takes priority over the system
                            // battery usage screen.
                            if (Preferences.getInstance().getBoolean(R.string.pref_key__is_default_battery_changed, false)) {
                                AppUtils.launchPackage(Preferences.getInstance().getString(R.string.pref_key__default_battery_activity_pkg, ""));
                            } else {
                                Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                                // Starting an activity from a context that is not an Activity
                                // requires the new-task flag.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The intent is started only when some activity resolves it, which
                                // avoids an ActivityNotFoundException where no such screen exists.
                                if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                                    context.startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    public final void drawCenteredText(String text, int x, int y, Paint paint, Canvas canvas) {
        // Shifts left by half the measured width, and moves the baseline by half of (descent +
        // ascent) so the glyph box is vertically centered on y. With ascent -24 and descent 6 the
        // baseline lands 9 px below y. The paint must use LEFT alignment, or the horizontal shift
        // is applied twice.
        int halfTextWidth = (int) (paint.measureText(text) / 2.0f);
        canvas.drawText(text, (float) (x - halfTextWidth), (float) ((int) (y - ((paint.descent() + paint.ascent()) / 2.0f))), paint);
    }

    public final void updateLevel() {
        // Needs the static Launcher.instance to reach the system service; a null instance or any
        // thrown exception leaves the default in place.
        Activity activity = Launcher.instance;
        // falls back to 50% when the level can't be read
        float capacity = 50.0f;
        if (activity != null) {
            try {
                BatteryManager batteryManager = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
                capacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            } catch (Exception unused) {
            }
        }
        this.level = (int) capacity;
        this.levelText = StringConcat.concat(new StringBuilder(), this.level, "%");
        // Integer math maps 0..100 to 0..270 degrees, rounding down: level 75 gives 20250 / 100 =
        // 202.
        this.sweepAngle = (this.level * 270) / 100;
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
        // The Handler uses the looper of the attaching thread, and one redraw is posted per
        // attach. Before it runs on the first attach, level is 0 and levelText is empty, so the
        // gauge shows no level arc or percentage.
        Handler handler = new Handler();
        BatteryRedrawRunnable redrawRunnable = new BatteryRedrawRunnable(this);
        handler.postDelayed(redrawRunnable, 350L);
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        this.attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.paint.setStrokeWidth(((float) this.unit) / 2.0f);
        this.paint.setStyle(Paint.Style.STROKE);
        PaintHelper.applyColor(new StringBuilder("#"), this.color, this.paint);
        canvas.drawCircle((float) this.centerX, (float) this.centerY, (float) (this.unit * 7), this.paint);
        canvas.drawCircle((float) this.centerX, (float) this.centerY, (float) (this.unit * 9), this.paint);
        // The same rect serves every arc, so it must be set again before each arcTo or drawArc
        // that needs another radius.
        this.rect.set((float) (this.centerX - (this.unit * 11)), (float) (this.centerY - (this.unit * 11)), (float) ((this.unit * 11) + this.centerX), (float) ((this.unit * 11) + this.centerY));
        // Angles grow clockwise on screen from three o'clock, so the span from -45 to 225 leaves a
        // 90-degree gap at the top of the dial.
        canvas.drawArc(this.rect, -45.0f, 270.0f, false, this.paint);
        this.path.reset();
        // Builds a closed band: the inner 11-unit arc clockwise from -45 to 225, a line out to the
        // 18-unit radius, then the outer arc counterclockwise back to -45 before close.
        this.path.arcTo(this.rect, -45.0f, 270.0f);
        this.endX = (((float) (this.unit * 18)) * ((float) Math.cos(Math.toRadians(225.0d)))) + this.centerX;
        this.endY = (((float) (this.unit * 18)) * ((float) Math.sin(Math.toRadians(225.0d)))) + this.centerY;
        this.path.lineTo(this.endX, this.endY);
        this.rect.set((float) (this.centerX - (this.unit * 18)), (float) (this.centerY - (this.unit * 18)), (float) ((this.unit * 18) + this.centerX), (float) ((this.unit * 18) + this.centerY));
        this.path.arcTo(this.rect, 225.0f, -270.0f);
        this.endX = (((float) (this.unit * 11)) * ((float) Math.cos(Math.toRadians(-45.0d)))) + this.centerX;
        this.endY = (((float) (this.unit * 11)) * ((float) Math.sin(Math.toRadians(-45.0d)))) + this.centerY;
        this.path.close();
        canvas.drawPath(this.path, this.paint);
        // Four ticks from radius 18 to 14 units at -11.25, 56.25, 123.75 and 191.25 degrees.
        for (float angle = -11.25f; angle <= 191.25f; angle += 67.5f) {
            this.startX = (((float) (this.unit * 18)) * ((float) Math.cos(Math.toRadians(angle)))) + this.centerX;
            this.startY = (((float) (this.unit * 18)) * ((float) Math.sin(Math.toRadians(angle)))) + this.centerY;
            this.endX = (((float) (this.unit * 14)) * ((float) Math.cos(Math.toRadians(angle)))) + this.centerX;
            this.endY = (((float) (this.unit * 14)) * ((float) Math.sin(Math.toRadians(angle)))) + this.centerY;
            canvas.drawLine(this.startX, this.startY, this.endX, this.endY, this.paint);
        }
        // Three longer ticks from 18 to 12 units at 22.5, 90 and 157.5 degrees, each between two
        // of the previous ones.
        for (float angle = 22.5f; angle <= 157.5f; angle += 67.5f) {
            this.startX = (((float) (this.unit * 18)) * ((float) Math.cos(Math.toRadians(angle)))) + this.centerX;
            this.startY = (((float) (this.unit * 18)) * ((float) Math.sin(Math.toRadians(angle)))) + this.centerY;
            this.endX = (((float) (this.unit * 12)) * ((float) Math.cos(Math.toRadians(angle)))) + this.centerX;
            this.endY = (((float) (this.unit * 12)) * ((float) Math.sin(Math.toRadians(angle)))) + this.centerY;
            canvas.drawLine(this.startX, this.startY, this.endX, this.endY, this.paint);
        }
        // groups of short ticks around the outer ring
        for (float groupStart = -38.25f; groupStart <= 198.0f; groupStart += 33.75f) {
            // Eight groups start at -38.25 through 198 in 33.75-degree steps. Each group has four
            // ticks, 6.75 degrees apart and spanning 20.25 degrees, from 18 to 16 units. All the
            // steps are exact binary fractions, so rounding never drops the last group or the last
            // tick.
            this.tickGroupEnd = 20.25f + groupStart;
            for (float angle = groupStart; angle <= this.tickGroupEnd; angle += 6.75f) {
                this.startX = (((float) (this.unit * 18)) * ((float) Math.cos(Math.toRadians(angle)))) + this.centerX;
                this.startY = (((float) (this.unit * 18)) * ((float) Math.sin(Math.toRadians(angle)))) + this.centerY;
                this.endX = (((float) (this.unit * 16)) * ((float) Math.cos(Math.toRadians(angle)))) + this.centerX;
                this.endY = (((float) (this.unit * 16)) * ((float) Math.sin(Math.toRadians(angle)))) + this.centerY;
                canvas.drawLine(this.startX, this.startY, this.endX, this.endY, this.paint);
            }
        }
        // The 0 label sits on a radial path at 230 degrees, just past the 225-degree start of the
        // level arc. The path runs inward from 18 to 10 units, and CENTER alignment puts the text
        // at its midpoint.
        this.startX = (((float) (this.unit * 18)) * ((float) Math.cos(Math.toRadians(230.0d)))) + this.centerX;
        this.startY = (((float) (this.unit * 18)) * ((float) Math.sin(Math.toRadians(230.0d)))) + this.centerY;
        this.endX = (((float) (this.unit * 10)) * ((float) Math.cos(Math.toRadians(230.0d)))) + this.centerX;
        this.endY = (((float) (this.unit * 10)) * ((float) Math.sin(Math.toRadians(230.0d)))) + this.centerY;
        this.textPaint.setTypeface(this.typeface);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTextSize((float) (this.unit * 3));
        this.path.reset();
        this.path.moveTo(this.startX, this.startY);
        this.path.lineTo(this.endX, this.endY);
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setStyle(Paint.Style.FILL);
        canvas.drawTextOnPath("0", this.path, 0.0f, 0.0f, this.textPaint);
        this.startX = (((float) (this.unit * 18)) * ((float) Math.cos(Math.toRadians(310.0d)))) + this.centerX;
        this.startY = (((float) (this.unit * 18)) * ((float) Math.sin(Math.toRadians(310.0d)))) + this.centerY;
        this.endX = (((float) (this.unit * 10)) * ((float) Math.cos(Math.toRadians(310.0d)))) + this.centerX;
        this.endY = (((float) (this.unit * 10)) * ((float) Math.sin(Math.toRadians(310.0d)))) + this.centerY;
        this.path.reset();
        // This path at 310 degrees runs outward from 10 to 18 units, the opposite direction to the
        // 0 label's path.
        this.path.moveTo(this.endX, this.endY);
        this.path.lineTo(this.startX, this.startY);
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setStyle(Paint.Style.FILL);
        canvas.drawTextOnPath("100", this.path, 0.0f, 0.0f, this.textPaint);
        // LEFT is needed because drawCenteredText does its own horizontal centering.
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        // The 7.25-unit stroke makes the level arc cover the dial band: with unit 10 it spans
        // radius 145 ± 36.25, about 109 to 181 against the 110 to 180 band.
        this.paint.setStrokeWidth((((float) this.unit) / 4.0f) + (this.unit * 7));
        this.paint.setStyle(Paint.Style.STROKE);
        // The '#80' prefix replaces the '#' used for the outline, so the level arc gets a
        // different color string.
        PaintHelper.applyColor(new StringBuilder("#80"), this.color, this.paint);
        this.rect.set((float) (this.centerX - this.levelArcRadius), (float) (this.centerY - this.levelArcRadius), (float) (this.centerX + this.levelArcRadius), (float) (this.centerY + this.levelArcRadius));
        // The negative sweep grows the arc counterclockwise from 225 degrees, so 0% starts at the
        // 0 label and a full 270 degrees ends at -45, by the 100 label.
        canvas.drawArc(this.rect, 225.0f, (float) (-this.sweepAngle), false, this.paint);
        this.textPaint.setTextSize((float) (this.unit * 3));
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setColor(Color.WHITE);
        drawCenteredText(this.levelText, this.width / 2, this.height / 2, this.textPaint, canvas);
        this.textPaint.setTextSize((float) (this.unit * 3));
        drawCenteredText(this.label, this.width / 2, this.height / 4, this.textPaint, canvas);
    }
}
