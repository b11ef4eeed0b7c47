/*
 * Draws a fixed title in white, read from the today_quotes string resource, cut with an end
 * ellipsis to 70% of the view width and centred along a horizontal path through the view's middle.
 * applyFont only stores the typeface, which reaches the paint at the next draw. setText is
 * ignored, so the title changes only when onReset re-measures the resource.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.alvaria.visionarylauncher4.R;

import app.font.FontTarget;
import titles.FontAwareTitle;

public class QuoteTextView extends RelativeLayout implements FontTarget, FontAwareTitle {
    public final TextPaint paint;
    public final Path      path;
    public Typeface font;
    public String text = "";
    public final int width;
    public final int height;
    public boolean attached = false;

    public QuoteTextView(Context context, int width, int height, Typeface font) {
        super(context);
        this.width = width;
        this.height = height;
        this.font = font;

        path = new Path();
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text size is 22% of the height. The ellipsis limit here uses integer maths, so a 305 px
        // width allows 213 px where onReset allows 213.5.
        paint.setTextSize(height * 22 / 100f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTypeface(this.font);
        text = (String) TextUtils.ellipsize(getResources().getString(R.string.today_quotes), paint, width * 70 / 100, TextUtils.TruncateAt.END);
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
    }

    @Override
    public void onReset() {
        // Measures with the paint's current typeface, and applyFont leaves updating that to onDraw.
        text = (String) TextUtils.ellipsize(getResources().getString(R.string.today_quotes), paint, width * 70 / 100f, TextUtils.TruncateAt.END);

        if (attached) {
            invalidate();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTypeface(font);
        path.reset();
        // With centre alignment the text centres on the path midpoint, width / 2, and the offset
        // moves its baseline below the line: at height 100 the baseline is at y = 55.
        path.moveTo(0, height / 2);
        path.lineTo(width, height / 2);
        canvas.drawTextOnPath(text, path, 0, height * 5 / 100, paint);
    }
}
