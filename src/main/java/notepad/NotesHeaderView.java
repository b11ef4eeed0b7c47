/*
 * Draws the notes heading straight onto the canvas, sized from the constructor height. The text is
 * white until applyFont or setText supplies a six-digit hex colour, and both recolour and request
 * a redraw.
 */
package notepad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.alvaria.visionarylauncher4.R;

import app.font.FontTarget;
import titles.FontAwareTitle;

/** Heading of the note editor: the "Notes" string, vertically centred, in the font colour and typeface. */
public class NotesHeaderView extends View implements FontTarget, FontAwareTitle {
    public final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fixed at construction. They set the text size, ellipsis width and placement, and don't
     * follow later layout changes.
     */
    public final int width, height;

    public NotesHeaderView(Context context, int width, int height, Typeface typeface) {
        super(context);
        this.width = width;
        this.height = height;
        // Text size is 35% of the height, e.g. 35 px text for a 100 px header.
        paint.setTextSize(height * 35 / 100f);
        paint.setColor(Color.WHITE);
        paint.setTypeface(typeface);
    }

    @Override
    public void applyFont(String colorHex, int size, Typeface typeface) {
        // The size argument is ignored; only colour and typeface change.
        paint.setColor(Color.parseColor("#" + colorHex));
        paint.setTypeface(typeface);
        invalidate();
    }

    @Override
    public void setText(String colorHex) {
        paint.setColor(Color.parseColor("#" + colorHex));
        invalidate();
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The text is cut with a trailing ellipsis to 80% of width, e.g. to 320 px of a 400 px
        // header.
        String text = TextUtils.ellipsize(getResources().getString(R.string.notes), paint,
                width * 80 / 100f, TextUtils.TruncateAt.END).toString();
        // Left padding of a third of the height; the baseline that centres the text vertically.
        float y = (height - paint.ascent() - paint.descent()) / 2;
        canvas.drawText(text, height / 3f, y, paint);
    }
}
