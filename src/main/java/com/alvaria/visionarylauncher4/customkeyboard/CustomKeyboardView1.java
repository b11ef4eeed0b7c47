/*
 * Draws an outline around each key on top of the normal key drawing. The outline colour comes from
 * a static field shared by all instances.
 */
package com.alvaria.visionarylauncher4.customkeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;

/** The keys of the custom keyboard on black, each key outlined in the shared accent colour. */
public class CustomKeyboardView1 extends KeyboardView {
    /**
     * Hex without '#'. setColor only stores it; it takes effect at the next redraw.
     */
    public static String color = "ffffff";
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomKeyboardView1(Context context) {
        super(context, null);
        setBackgroundColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 1 dp in pixels.
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public static void setColor(String colorHex) {
        color = colorHex;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Parsed on every draw, so a value that is not a colour throws here.
        paint.setColor(Color.parseColor("#" + color));
        // Each outline sits two stroke widths inside its key. At density 3 the inset is 6 px, so a
        // 100 px key gets an 88 px outline.
        float inset = paint.getStrokeWidth() * 2;
        for (Keyboard.Key key : getKeyboard().getKeys()) {
            // Key coordinates are relative to the keyboard, so the view's padding is added.
            float left = key.x + getPaddingLeft(), top = key.y + getPaddingTop();
            canvas.drawRect(left + inset, top + inset, left + key.width - inset, top + key.height - inset, paint);
        }
    }
}
