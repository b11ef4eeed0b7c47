/*
 * Shows a temperature label read from Settings inside an inset rectangle with heavier corner
 * strokes, drawn in the colour PaintHelper.applyColor sets from text. The label starts empty and
 * is first filled 350 ms after attachment by a posted TemperatureRefreshTask, then again on each
 * onRefresh. Both routes call updateTemperature and redraw only while attached. Stroke width and
 * margin scale with the width given at construction.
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
import android.widget.RelativeLayout;

import app.font.FontCallback;
import drawing.PaintHelper;
import shapes.ArcPathHelper;
import shapes.LinePathHelper;
import common.AppUtils;
import common.Settings;

public class TemperatureView extends RelativeLayout implements FontCallback {
    public boolean attached = false;
    public final Paint     paint;
    public final TextPaint textPaint;
    public final Path      path;
    public final int       width;
    public final int       height;
    public final int       stroke;
    public final int       margin;
    public final Settings  source;
    public       Typeface  font;
    public String text;
    public String unit = "";
    public int temperature;
    public String label = "";

    public TemperatureView(Context context, int width, int height, String text, Typeface font, Settings data) {
        super(context);
        this.font = font;
        this.width = width;
        this.height = height;
        // With width 520 the stroke is 10 px and the margin 52 px, so the frame runs from 52 to
        // 468 horizontally.
        stroke = width / 52;
        margin = width / 10;
        this.text = text;
        source = data;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
    }

    @Override
    public void applyFont(String colorHex, int size, Typeface typeface) {
        this.font = typeface;
        if (attached) {
            invalidate();
        }
    }

    @Override
    public void setText(String text) {
        this.text = text;
        if (attached) {
            invalidate();
        }
    }

    @Override
    public void onRefresh() {
        updateTemperature();

        if (attached) {
            invalidate();
        }
    }

    @Override
    public void onReset() {

    }

    public void updateTemperature() {
        // Both values are read fresh on each call; because the unit check ignores case, a stored
        // 21 with unit "c" gives "21°c".
        unit = source.getTemperatureUnit();
        temperature = source.getTemperature();

        // Only "C", in any case, is shown as stored, and any other unit, null included, goes
        // through formatTemp.
        if ("C".equalsIgnoreCase(unit)) {
            label = temperature + "°" + unit;
        } else {
            label = AppUtils.formatTemp(temperature) + "°" + unit;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // A no-argument Handler posts to the calling thread's looper, here the UI thread. The task
        // runs once and is not cancelled on detach, which is why it checks attached itself.
        Handler handler = new Handler();
        TemperatureRefreshTask task = new TemperatureRefreshTask(this);
        handler.postDelayed(task, 350L);
    }

    @Override
    public void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        PaintHelper.applyColor(new StringBuilder("#"), text, paint);


        path.reset();
        path.moveTo(margin, margin);
        path.lineTo(width - margin, margin);
        path.lineTo(width - margin, height - margin);
        path.lineTo(margin, height - margin);
        path.close();
        canvas.drawPath(path, paint);


        paint.setStrokeWidth(stroke * 4);
        path.reset();
        // Bottom-right corner stroke at four times the base width, starting a quarter of the width
        // in from the right along the frame's bottom, then handed to LinePathHelper.
        path.moveTo(width - width / 4f, height - margin);
        path.lineTo(width - margin, height - margin);
        LinePathHelper.lineTo(width, 4, height, path, width - margin);
        canvas.drawPath(path, paint);

        paint.setStrokeWidth(stroke * 4);
        path.reset();
        path.moveTo(width / 4f, margin);
        path.lineTo(margin, margin);
        path.lineTo(margin, width / 4f);
        canvas.drawPath(path, paint);

        // Six-times strokes along the view's own edges: a bottom-left piece started by
        // ArcPathHelper, and a top-right piece running from the top midpoint to half the width
        // down the right edge. Half of each stroke lies beyond the edge.
        paint.setStrokeWidth(stroke * 6);
        path.reset();
        ArcPathHelper.moveTo(width, 2, height, path, 0);
        path.lineTo(0, height);
        path.lineTo(width / 2f, height);
        canvas.drawPath(path, paint);

        paint.setStrokeWidth(stroke * 6);
        path.reset();
        path.moveTo(width / 2f, 0);
        path.lineTo(width, 0);
        path.lineTo(width, width / 2f);
        canvas.drawPath(path, paint);

        textPaint.setTypeface(font);
        textPaint.setTextSize(height / 3f);
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        // The x subtracts half the measured width from the centre. The y subtracts the mean of
        // descent and ascent, which is negative, so the glyphs' vertical middle lands on height /
        // 2. Before the first refresh the label is empty and nothing shows.
        canvas.drawText(label, (width / 2) - (int) (textPaint.measureText(label) / 2f),
                (int) ((height / 2) - (textPaint.descent() + textPaint.ascent()) / 2f), textPaint);
    }
}
