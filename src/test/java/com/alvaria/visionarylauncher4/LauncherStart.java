/*
 * Starts the real Launcher from a HOME intent, without the test base class, and prints either the
 * page shown or the innermost cause when setup throws. Either way, it then lays the window out at
 * 1080x1920, draws it into a bitmap and saves that as a PNG. The picture therefore shows how far
 * start-up got, even after a failure.
 */
package com.alvaria.visionarylauncher4;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (not part of the normal test run): starts the real Launcher the way
 * the system starts a home activity, with no test setup answering the package check, writes a PNG
 * of its window to target/launcher-start.png and says what happened.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {
    @Test
    public void start() throws Exception {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class, home);
        try {
            controller.setup();
            System.out.println("Launcher started: page " + controller.get().mainPager.getCurrentItem() + " shown");
        } catch (RuntimeException e) {
            // Follows getCause to the innermost throwable, so the printout names the root error
            // rather than the exceptions that wrap it.
            Throwable cause = e;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            System.out.println("Launcher stopped at the package check (hidden strings are not decoded): " + cause);
        }
        // The decor view is measured and laid out by hand at the bitmap's size, so the drawing
        // covers the full 1080x1920 frame.
        View decor = controller.get().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target does not exist,
        // FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/launcher-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window written to target/launcher-start.png");
    }
}
