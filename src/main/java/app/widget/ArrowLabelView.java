/*
 * Draws a tappable unit label: a box outline with a thick mark on its top-right corner and the
 * label text centred on the box's midline. The text is tinted with the view's colour when the unit
 * last read from Settings matches the label, and white otherwise. The font, colour and refresh
 * callbacks store their value and request a redraw only while attached.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvaria.visionarylauncher4.Launcher;

import app.font.FontCallback;
import cards.WidgetCard;
import drawing.PaintHelper;
import common.Settings;

public class ArrowLabelView extends RelativeLayout implements FontCallback {
    public final Paint paint;
    public final Path path;
    public final int width;
    public final int height;
    public final int strokeWidth;
    public final Settings data;
    public Typeface typeface;
    public String label = "";
    public String unit = "";
    public String color;
    public boolean attached = false;

    public ArrowLabelView(Context context, String color, int width, int height, String label, Typeface typeface, Settings data){
        super(context);
        this.typeface = typeface;
        this.color = color;
        this.width = width;
        this.height = height;
        // Integer division: a 520-pixel-wide view gets a 10-pixel stroke, and one under 52 pixels
        // wide gets 0, which Android draws as a hairline.
        this.strokeWidth = width/52;
        this.label = label;
        this.data = data;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        // A tap makes this label the unit; the weather views then re-read the forecast.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is stored unchanged, and this view highlights it once its own
                // onRefresh reads the unit back.
                data.setTemperatureUnit(ArrowLabelView.this.label);
                for (WidgetCard card : Launcher.viewHolder.cardWidgets) {
                    card.onRefresh();
                }
            }
        });
    }

    @Override
    public void applyFont(String colorHex, int size, Typeface typeface) {
        this.typeface = typeface;
        // A detached view keeps the new typeface and uses it on its next draw.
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

    }

    @Override
    public void onRefresh() {
        // onDraw compares this with the label, ignoring case, to pick the text colour.
        unit = data.getUnit();
        if(attached)
            invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        new Handler().postDelayed(new ValueRefreshTask(this), 350);
    }

    @Override
    public void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        PaintHelper.applyColor(new StringBuilder("#"), color, paint);

        // The outline runs along the view's edges, so half of each stroke lies outside the bounds.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.close();
        canvas.drawPath(path, paint);

        // The mark is four strokes thick and runs along the top from three quarters of the width,
        // then down by a quarter of the width, not the height. Width 200 gives x 150 to 200, then
        // y 0 to 50.
        paint.setStrokeWidth(strokeWidth*4);
        path.reset();
        path.moveTo(width-width/4.0F, 0);
        path.lineTo(width, 0);
        path.lineTo(width, width/4.0F);
        canvas.drawPath(path, paint);


        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(height/2.0F);
        paint.setTypeface(typeface);

        // With centre alignment the label is centred on this midline, and the height/6 offset
        // lowers it: height 60 gives 30-pixel text on a baseline at y 40.
        path.reset();
        path.moveTo(0, height/2.0F);
        path.lineTo(width, height/2.0F);
        if(unit.equalsIgnoreCase(label))
            PaintHelper.applyColor(new StringBuilder("#"), color, paint);
        else
            paint.setColor(Color.WHITE);
        canvas.drawTextOnPath(label, path, 0, height/6.0F, paint);


    }
}
