/*
 * Fills its whole area with a static hex colour shared by every instance. setColor only stores the
 * value; it is parsed at the next draw and throws if it is not a colour.
 */
package com.alvaria.visionarylauncher4.customkeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/** The accent bar along the top edge of the custom keyboard. */
public class CustomKeyboardView2 extends View {
    public static String color = "ffffff";

    public CustomKeyboardView2(Context context) {
        super(context);
    }

    public static void setColor(String colorHex) {
        color = colorHex;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.parseColor("#" + color));
    }
}
