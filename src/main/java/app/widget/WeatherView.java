/*
 * Draws a weather card: a frame of thin edges and thick chamfered corner brackets, a four-cell
 * forecast strip along the bottom, and the current temperature and summary in the middle.
 * refreshData copies values from the shared Settings into fields, and onDraw only reads those
 * fields, so new data appears after onRefresh and a redraw. The touch listener's long-press
 * callback enters edit mode, its swipe callback cancels the gesture, and a short tap that starts
 * inside the bounds opens the weather page.
 */
package app.widget;

import android.content.Context;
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

import app.font.FontCallback;
import drawing.PaintHelper;
import app.page.WeatherPage;
import common.AppGlobals;
import common.AppUtils;
import util.GestureListener;
import common.Settings;

public class WeatherView extends RelativeLayout implements FontCallback {

    public final Paint paint;
    public final int width;
    public final int height;
    /**
     * Base length for every frame coordinate and stroke width, not the temperature unit (that is
     * temperatureUnit). Height 520 gives unit 10.
     */
    public final int unit;
    /**
     * Forecast grid step and text size. margin is half a column, so text centred at
     * columnWidth*6+margin falls midway between the dividers at columns 4 and 9.
     */
    public final int columnWidth;
    public final int margin;
    public final TextPaint textPaint;
    public final Settings data;
    public Path path;
    public Typeface typeface;
    public String color;
    public boolean attached = false;
    public String day1Name = "", day2Name = "", day3Name = "", day4Name = "";
    public String day1Temps= "", day2Temps= "", day3Temps= "", day4Temps= "";
    public String temperatureUnit = "";
    public String currentTemp= "";
    public String summary = "";
    public int day1High, day1Low, day2High, day2Low, day3High, day3Low, day4High, day4Low;
    /**
     * Reset on ACTION_DOWN and checked on ACTION_UP; either one being true stops the gesture from
     * counting as a tap.
     */
    public boolean longPressed, cancelled;
    public float touchDownX, touchDownY;


    public WeatherView(Context context, int width, int height, String color, Typeface typeface, Settings data){
        super(context);
        this.typeface = typeface;
        this.color = color;
        this.width = width;
        this.height = height;
        this.unit = height/52;
        this.columnWidth = width/30;
        this.margin = width/60;
        this.data = data;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        setOnTouchListener(new GestureListener(context) {

            @Override
            public void onLongPress() {
                WeatherView.this.longPressed = true;
                // The scale animation and the flag change happen only when edit mode is off, so
                // repeated long presses do nothing more.
                if (!AppGlobals.editModeActive) {
                    Launcher.animateScale(Launcher.instance.mainPager, 1f, 0.8f, true);
                    AppGlobals.editModeActive = true;
                }
            }

            @Override
            public void onSwipe() {
                cancelled = true;
            }

            @Override
            public void handleTouch(View view, MotionEvent event) {
                boolean valid;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        longPressed = false;
                        cancelled = false;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        float touchUpX = event.getX(), touchUpY = event.getY();
                        // a tap: no long press or scroll and little movement
                        valid = false;
                        if (!longPressed && !cancelled) {
                            // The limit is 80 pixels on each axis: down (100,100) and up (170,150)
                            // passes, but up (190,100) fails.
                            valid = !(Math.abs(touchDownX - touchUpX) > 80 || Math.abs(touchDownY - touchUpY) > 80);
                        }
                        if (valid) {
                            // Only the down point is tested, with strict bounds, so a touch
                            // starting at x 0 does not open the page.
                            if (touchDownX > 0 && touchDownX < width &&
                                    touchDownY > 0 && touchDownY < height) {
                                AppUtils.openPage(new WeatherPage().create(), "WEATHER");
                            }
                        }
                        break;

                    }
                }
            }
        });
    }

    @Override
    public void applyFont(String colorHex, int size, Typeface typeface) {
        this.typeface = typeface;
        if(attached)
            invalidate();
    }

    @Override
    public void setText(String color) {
        this.color = color;
        if(attached)
            invalidate();
    }

    @Override
    public void onReset() {
        // Only the day names change here; the temperature strings keep their old values until
        // onRefresh.
        day1Name = AppUtils.getDayName(1);
        day2Name = AppUtils.getDayName(2);
        day3Name = AppUtils.getDayName(3);
        day4Name = AppUtils.getDayName(4);
        if(attached)
            invalidate();
    }

    @Override
    public void onRefresh() {
        refreshData();
        if(attached)
            invalidate();
    }

    public final void drawCenteredText(String text, int x, int y, Paint paint, Canvas canvas) {
        // Half the measured width is subtracted, truncated to int. Ascent is negative, so
        // subtracting the mean of descent and ascent puts the text's vertical middle on y: ascent
        // -30 and descent 8 give yPos = y + 11.
        int xPos = (x - ((int) (paint.measureText(text)/2.0f)));
        int yPos = (int) (y - ((paint.descent() + paint.ascent())/ 2.0f));
        canvas.drawText(text, xPos, yPos, paint);
    }

    public void refreshData(){
        // This is read before refreshSettings, so it reflects Settings before the reload, while
        // every value below is read after it.
        temperatureUnit = data.getUnit();
        data.refreshSettings();
        currentTemp = data.getCurrentTemp();
        summary = data.getSummary();
        day1Name = AppUtils.getDayName(1);
        day2Name = AppUtils.getDayName(2);
        day3Name = AppUtils.getDayName(3);
        day4Name = AppUtils.getDayName(4);
        day1High = data.getDay1High();
        day1Low = data.getDay1Low();
        day2High = data.getDay2High();
        day2Low = data.getDay2Low();
        day3High = data.getDay3High();
        day3Low = data.getDay3Low();
        day4High = data.getDay4High();
        day4Low = data.getDay4Low();
        // Celsius values are joined as raw ints and other units go through AppUtils.formatTemp.
        // High 21, low 12, unit "C" gives "21 - 12°C", with the degree sign only after the low.
        if("C".equalsIgnoreCase(temperatureUnit)){
            day1Temps = day1High + " - " + day1Low + "°" + temperatureUnit;
            day2Temps = day2High + " - " + day2Low + "°" + temperatureUnit;
            day3Temps = day3High + " - " + day3Low + "°" + temperatureUnit;
            day4Temps = day4High + " - " + day4Low + "°" + temperatureUnit;
        }else {
            day1Temps = AppUtils.formatTemp(day1High) + " - " + AppUtils.formatTemp(day1Low) + "°" + temperatureUnit;
            day2Temps = AppUtils.formatTemp(day2High) + " - " + AppUtils.formatTemp(day2Low) + "°" + temperatureUnit;
            day3Temps = AppUtils.formatTemp(day3High) + " - " + AppUtils.formatTemp(day3Low) + "°" + temperatureUnit;
            day4Temps = AppUtils.formatTemp(day4High) + " - " + AppUtils.formatTemp(day4Low) + "°" + temperatureUnit;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // postDelayed runs the task 350 ms later on the looper of the thread that attached the
        // view.
        new Handler().postDelayed(new RedrawRunnable(this), 350);
    }

    @Override
    public void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Thin strokes are unit/2, so unit 1 gives 0, a hairline; corner brackets use a full unit.
        paint.setStrokeWidth(unit/2);
        paint.setStyle(Paint.Style.STROKE);
        PaintHelper.applyColor(new StringBuilder("#"), color, paint);

        path.reset();
        path.moveTo(4*unit, 2*unit);
        path.lineTo(4*unit, 7*unit);
        path.lineTo(9*unit, 2*unit);
        path.close();
        canvas.drawPath(path, paint);

        // Top-left bracket: along the top from 16 units, then a 45-degree diagonal from (11u, 2u)
        // down to (4u, 9u), then down the left edge.
        paint.setStrokeWidth(unit);
        path.reset();
        path.moveTo(16*unit, 2*unit);
        path.lineTo(11*unit, 2*unit);
        path.lineTo(4*unit, 9*unit);
        path.lineTo(4*unit, 14*unit);
        canvas.drawPath(path, paint);

        paint.setStrokeWidth(unit/2);
        path.reset();
        path.moveTo(4*unit, 14*unit);
        path.lineTo(4*unit, height-14*unit);
        canvas.drawPath(path, paint);

        // Thin left edge down to height-9u, where the lower-left bracket begins.
        path.reset();
        path.moveTo(4*unit, 14*unit);
        path.lineTo(4*unit, height-9*unit);
        canvas.drawPath(path, paint);

        paint.setStrokeWidth(unit);
        path.reset();
        path.moveTo(4*unit, height-9*unit);
        path.lineTo(4*unit, height-2*unit);
        path.lineTo(11*unit, height-2*unit);
        canvas.drawPath(path, paint);

        // The bottom edge stops at width-15u, one unit past where the lower-right bracket starts
        // at width-16u.
        paint.setStrokeWidth(unit/2);
        path.reset();
        path.moveTo(11*unit, height-2*unit);
        path.lineTo(width-15*unit, height-2*unit);
        canvas.drawPath(path, paint);

        // Mirrors the top-left chamfer at the bottom-right corner.
        paint.setStrokeWidth(unit);
        path.reset();
        path.moveTo(width-16*unit, height-2*unit);
        path.lineTo(width-11*unit, height-2*unit);
        path.lineTo(width-4*unit, height-9*unit);
        path.lineTo(width-4*unit, height-14*unit);
        canvas.drawPath(path, paint);

        paint.setStrokeWidth(unit/2);
        path.reset();
        path.moveTo(width-4*unit, height-14*unit);
        path.lineTo(width-4*unit, 9*unit);
        canvas.drawPath(path, paint);

        paint.setStrokeWidth(unit);
        path.reset();
        path.moveTo(width-4*unit, 9*unit);
        path.lineTo(width-4*unit, 2*unit);
        path.lineTo(width-11*unit, 2*unit);
        canvas.drawPath(path, paint);

        // Thin top edge from the top-right bracket back to 16 units, closing the frame.
        paint.setStrokeWidth(unit/2);
        path.reset();
        path.moveTo(width-11*unit, 2*unit);
        path.lineTo(16*unit, 2*unit);
        canvas.drawPath(path, paint);

        path.reset();
        path.moveTo(width-4*unit, height-2*unit);
        path.lineTo(width-4*unit, height-7*unit);
        path.lineTo(width-9*unit, height-2*unit);
        path.close();
        canvas.drawPath(path, paint);

        // Second bracket: vertical at x 2u, outside the left edge, horizontal at height-4u, inside
        // the bottom edge, ending in a short diagonal that meets the bottom edge at width-22u.
        path.reset();
        path.moveTo(2*unit, height-16*unit);
        path.lineTo(2*unit, height-11*unit);
        canvas.drawPath(path, paint);

        paint.setStrokeWidth(unit);
        path.reset();
        path.moveTo(2*unit, height-11*unit);
        path.lineTo(2*unit, height-4*unit);
        path.lineTo(9*unit, height-4*unit);
        canvas.drawPath(path, paint);

        paint.setStrokeWidth(unit/2);
        path.reset();
        path.moveTo(9*unit, height-4*unit);
        path.lineTo(width-20*unit, height-4*unit);
        path.lineTo(width-22*unit, height-2*unit);
        canvas.drawPath(path, paint);

        // The same shape mirrored at the top-right, meeting the top edge at 22u.
        path.reset();
        path.moveTo(width-2*unit, 16*unit);
        path.lineTo(width-2*unit, 11*unit);
        canvas.drawPath(path, paint);

        paint.setStrokeWidth(unit);
        path.reset();
        path.moveTo(width-2*unit, 11*unit);
        path.lineTo(width-2*unit, 4*unit);
        path.lineTo(width-9*unit, 4*unit);
        canvas.drawPath(path, paint);

        paint.setStrokeWidth(unit/2);
        path.reset();
        path.moveTo(width-9*unit, 4*unit);
        path.lineTo(20*unit, 4*unit);
        path.lineTo(22*unit, 2*unit);
        canvas.drawPath(path, paint);


        // Strip baseline from column 4 to column 24, six units above the bottom.
        path.reset();
        path.moveTo(columnWidth*4, height-6*unit);
        path.lineTo(columnWidth*24, height-6*unit);
        canvas.drawPath(path, paint);


        // Five dividers, each 12 units tall, at columns 4, 9, 14, 19 and 24, form four 5-column
        // cells. Width 600 gives columnWidth 20 and dividers at x 80, 180, 280, 380 and 480.
        for(int i = 0; i < 5; i++) {
            path.reset();
            path.moveTo(columnWidth * i * 5 + columnWidth * 4, height - 6 * unit);
            path.lineTo(columnWidth * i * 5 + columnWidth * 4, height - 18 * unit);
            canvas.drawPath(path, paint);
        }

        textPaint.setTypeface(typeface);
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(columnWidth);

        // Cell k is centred at column 6.5 + 5k, with the day name at height-13u above its
        // temperatures at height-9u.
        drawCenteredText(day1Name,columnWidth*6+margin, height-13*unit, textPaint, canvas);
        drawCenteredText(day1Temps,columnWidth*6+margin, height-9*unit, textPaint, canvas);
        drawCenteredText(day2Name,columnWidth*11+margin, height-13*unit, textPaint, canvas);
        drawCenteredText(day2Temps,columnWidth*11+margin, height-9*unit, textPaint, canvas);
        drawCenteredText(day3Name,columnWidth*16+margin, height-13*unit, textPaint, canvas);
        drawCenteredText(day3Temps,columnWidth*16+margin, height-9*unit, textPaint, canvas);
        drawCenteredText(day4Name,columnWidth*21+margin, height-13*unit, textPaint, canvas);
        drawCenteredText(day4Temps,columnWidth*21+margin, height-9*unit, textPaint, canvas);

        // Larger text centred horizontally, with the temperature 2 units above and the summary 3
        // units below the vertical centre.
        textPaint.setTextSize(4*unit);
        drawCenteredText(currentTemp,width/2, height/2-2*unit, textPaint, canvas);
        drawCenteredText(summary,width/2, height/2+3*unit, textPaint, canvas);
    }
}
