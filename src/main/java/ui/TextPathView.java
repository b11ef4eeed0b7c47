/*
 * A layout that paints a width × height rectangle, coloured from "#" followed by the text field,
 * and then draws the allsongs string resource in bold along a line near its bottom edge. The text
 * field sets the fill colour, and the resource string is what is drawn. setText and applyFont
 * store their value and call invalidate so that onDraw uses it. The paints, path and context are
 * created only when width or height is nonzero, and onDraw uses all of them.
 */
package ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.widget.RelativeLayout;

import com.alvaria.visionarylauncher4.R;

import drawing.PaintHelper;
import app.font.FontTarget;
import titles.FontAwareTitle;

public class TextPathView extends RelativeLayout implements FontTarget, FontAwareTitle {
        public Path path;
        public Paint paint;
        public Context context;
        public int width;
        public int height;
        public TextPaint tp;
        public Typeface typeface = null;
        public String text;

        public TextPathView(Context context, int width, int height,String text,Typeface typeface) {
                super(context);
                // A layout skips its own onDraw by default, and this view needs no background to draw.
                setWillNotDraw(false);
                this.text = text;
                this.typeface = typeface;
                if(width!=0 || height!=0) {
                        this.context = context;
                        this.width = width;
                        this.height = height;
                        path = new Path();
                        tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setStyle(Paint.Style.FILL);
                        tp.setStyle(Paint.Style.FILL);
                        tp.setColor(Color.BLACK);
                        // Text size is 40% of the height: a height of 100 gives 40 pixels.
                        tp.setTextSize(height*40/100f);
                        tp.setTextAlign(Paint.Align.LEFT);
                }
        }

        @Override
        public void applyFont(String colorHex, int size, Typeface typeface) {
                this.typeface = typeface;
                // Only the typeface is stored; colorHex and size are not used.
                invalidate();
        }

        @Override
        public void setText(String text) {
                this.text = text;
                invalidate();
        }

        @Override
        public void onDraw(Canvas canvas) {
                super.onDraw(canvas);

                // Background color is built from "#" followed by the current text
                PaintHelper.applyColor(new StringBuilder("#"), text, paint);
                // The same path is reused, first as the background rectangle and then as the text
                // baseline.
                path.reset();
                path.moveTo(0, 0);
                path.lineTo(width, 0);
                path.lineTo(width, height);
                path.lineTo(0, height);
                path.close();
                canvas.drawPath(path, paint);
                // A null typeface yields the default family in bold.
                tp.setTypeface(Typeface.create(typeface, Typeface.BOLD));;
                path.reset();
                // The baseline runs along the bottom edge from 5% of the width to the right edge.
                // The -height/3 offset lifts the text off it, so a height of 90 sets it 30 pixels
                // above the bottom.
                path.moveTo(width*5/100f, height);
                path.lineTo(width, height);
                canvas.drawTextOnPath(context.getResources().getString(R.string.allsongs), path, 0, -height/3f, tp);
        }

        @Override
        public void onReset() {

        }
}
