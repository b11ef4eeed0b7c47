/*
 * Calls helper classes directly and checks their results: crop-utility maths and list handling,
 * file URIs, package queries, coroutine resumption and exception routing, renderers chosen by mode
 * number, path builders and service loaders. Drawing checks lay a view out at a fixed size, paint
 * it into a fresh ARGB bitmap and compare single pixels as hex strings. Coroutine checks use a
 * Continuation that records the result it receives and the value a ThreadLocal held at that
 * moment.
 */
package com.alvaria.visionarylauncher4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.widget.CompoundButtonCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.crop.util.CropUtils;
import app.crop.util.PackageQuery;
import app.crop.view.CropOverlayView;
import app.dispatch.DispatcherServiceLoader;
import app.ui.material.MaterialRadioButton;
import app.ui.shapes.RingView;
import app.ui.shapes.RoundedRectView;
import app.ui.shapes.SignalView;
import core.IconConfig;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.ThreadContextElementKt;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.DispatchedContinuation;
import services.PendingTask;
import services.ServiceLoaderHelper;
import shape.RoundedRectPathBuilder;
import shape.ShapeModel;
import shape.ShapedDrawable;
import ui.PolygonBuilder;

/** The parts nothing in the app creates: each is called directly, as a library user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryPartsTest {
    final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Measures exactly w by h, lays out at the origin and paints into a new transparent bitmap, so
     * any pixel the view leaves untouched reads 0.
     */
    static Bitmap draw(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * Hex without leading zeros: transparent reads "0" and opaque red reads "ffff0000".
     */
    static String px(Bitmap b, int x, int y) {
        return Integer.toHexString(b.getPixel(x, y));
    }

    /**
     * An 80x80 shape at (200, 200) with radius 30 in red, read by the renderer and overlay tests.
     */
    static IconConfig config() {
        IconConfig c = new IconConfig();
        c.x = c.y = 200;
        c.width = c.height = 80;
        c.radius = 30;
        c.colorHex = "FF0000";
        return c;
    }

    @Test
    public void cropUtilsMathModesAndLists() {
        assertEquals(5f, CropUtils.distance(0, 0, 3, 4), 0);
        // 10 + (20 − 10) × 0.25 = 12.5.
        assertEquals(12.5f, CropUtils.lerp(10, 20, 0.25f), 0);
        assertTrue(CropUtils.isValidMode(2));
        assertFalse(CropUtils.isValidMode(3));
        // An empty list gives the shared empty list, a one-element list gives a copy that later
        // changes to the source do not reach, and a longer list is expected back as the same
        // object.
        assertSame(Collections.emptyList(), CropUtils.asReadOnlyList(new ArrayList<String>()));
        List<String> one = new ArrayList<>(Arrays.asList("a"));
        List<String> copy = CropUtils.asReadOnlyList(one);
        one.set(0, "b");
        assertEquals(Arrays.asList("a"), copy);
        assertThrows(UnsupportedOperationException.class, () -> copy.add("c"));
        List<String> two = Arrays.asList("a", "b");
        assertSame(two, CropUtils.asReadOnlyList(two));

        // The first animator has 300 ms plus a 100 ms delay and the second 500 ms; after grouping,
        // the set holds one more child than the two passed in, and the first animator's duration
        // reads 500.
        ValueAnimator a = ValueAnimator.ofInt(0, 1).setDuration(300);
        a.setStartDelay(100);
        List<Animator> list = new ArrayList<>(Arrays.asList(a, ValueAnimator.ofInt(0, 1).setDuration(500)));
        AnimatorSet set = new AnimatorSet();
        CropUtils.playAnimatorsTogether(set, list);
        assertEquals(3, set.getChildAnimations().size());
        assertEquals(500, list.get(0).getDuration());
    }

    @Test
    public void fileUriIsProviderContentUri() {
        // Files under the files directory map to the my_images path and files under the cache
        // directory to cache, both under the cropper file-provider authority.
        assertEquals("content://com.alvaria.visionarylauncher4.cropper.fileprovider/my_images/pic.jpg",
                CropUtils.getFileUri(ctx, new File(ctx.getFilesDir(), "pic.jpg")).toString());
        assertEquals("content://com.alvaria.visionarylauncher4.cropper.fileprovider/cache/c.png",
                CropUtils.getFileUri(ctx, new File(ctx.getCacheDir(), "c.png")).toString());
    }

    @Test
    public void packageQueryLabelAndInstantCaller() throws Exception {
        PackageQuery q = new PackageQuery(ctx);
        // The label is looked up for the app's own package; with no calling uid set, the caller is
        // not an instant app.
        assertEquals("Visionary Launcher", q.getAppLabel(ctx.getPackageName()).toString());
        assertFalse(q.isCallerInstantApp());
        // Another caller: looked up by uid; an instant package answers true, an unknown uid false.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.other";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = "com.other";
        info.applicationInfo.privateFlags |= 1 << 7; // PRIVATE_FLAG_INSTANT
        shadowOf(ctx.getPackageManager()).installPackage(info);
        shadowOf(ctx.getPackageManager()).setNameForUid(4321, "com.other");
        // ShadowBinder fakes the calling uid: 4321 is mapped to the instant package, while 4322
        // has no name and so answers false.
        ShadowBinder.setCallingUid(4321);
        assertTrue(q.isCallerInstantApp());
        ShadowBinder.setCallingUid(4322);
        assertFalse(q.isCallerInstantApp());
    }

    /**
     * A Continuation that stores the value it is resumed with and, when given a ThreadLocal, what
     * that ThreadLocal held during resumeWith, which shows whether a context element was in place.
     */
    static class Recorder implements Continuation<Object> {
        final CoroutineContext context;
        Object result;
        Object seen;
        final ThreadLocal<String> local;

        Recorder(CoroutineContext context, ThreadLocal<String> local) {
            this.context = context;
            this.local = local;
        }

        public CoroutineContext getContext() {
            return context;
        }

        public void resumeWith(Object r) {
            result = r;
            seen = local == null ? null : local.get();
        }
    }

    /**
     * takeState returns value, exceptionOf returns the fixed error for any state, and successOf
     * passes the state through, so a non-null error marks the task as failed.
     */
    static PendingTask<Object> task(final Throwable error, final Object value) {
        return new PendingTask<Object>() {
            public Object takeState() { return value; }
            public Throwable exceptionOf(Object s) { return error; }
            public Object successOf(Object s) { return s; }
        };
    }

    @Test
    public void resumeCoroutineValueFailureAndThreadContext() {
        Recorder r = new Recorder(Dispatchers.getUnconfined(), null);
        // With the last argument false the continuation is resumed directly: no error yields the
        // state itself, and an error yields a Result.Failure holding that exact exception.
        CropUtils.resumeCoroutine(task(null, "done"), r, false);
        assertEquals("done", r.result);
        IllegalStateException e = new IllegalStateException("x");
        CropUtils.resumeCoroutine(task(e, null), r, false);
        assertSame(e, ((Result.Failure) r.result).exception);

        // Dispatched: the context's thread element is in place during resume and restored after.
        ThreadLocal<String> local = new ThreadLocal<>();
        local.set("outer");
        Recorder d = new Recorder(ThreadContextElementKt.asContextElement(local, "inner"), local);
        // Wrapped in a DispatchedContinuation with the flag true, the result is 7; the ThreadLocal
        // read "inner" during the resume and is back to "outer" afterwards.
        CropUtils.resumeCoroutine(task(null, 7), new DispatchedContinuation<>(Dispatchers.getUnconfined(), d), true);
        assertEquals(7, d.result);
        assertEquals("inner", d.seen);
        assertEquals("outer", local.get());
    }

    @Test
    public void coroutineExceptionGoesToHandlerElseToThread() {
        Throwable[] got = new Throwable[1];
        // The handler stores what it receives; returning Unit.INSTANCE satisfies the Kotlin
        // function type from Java.
        CoroutineExceptionHandler h = CoroutineExceptionHandlerKt.CoroutineExceptionHandler((c, t) -> {
            got[0] = t;
            return Unit.INSTANCE;
        });
        RuntimeException e = new RuntimeException("boom");
        CropUtils.handleCoroutineException(h, e);
        assertSame(e, got[0]);

        // A handler that fails: the thread's uncaught handler gets a wrapper, caused by the handler's
        // error, with the original suppressed.
        IllegalStateException broken = new IllegalStateException("handler");
        CoroutineExceptionHandler bad = CoroutineExceptionHandlerKt.CoroutineExceptionHandler((c, t) -> {
            throw broken;
        });
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler old = thread.getUncaughtExceptionHandler();
        // The thread's uncaught handler is replaced to capture the wrapper and restored in
        // finally, so later tests keep the original.
        thread.setUncaughtExceptionHandler((t, x) -> got[0] = x);
        try {
            CropUtils.handleCoroutineException(bad, e);
        } finally {
            thread.setUncaughtExceptionHandler(old);
        }
        assertEquals("Exception while trying to handle coroutine exception", got[0].getMessage());
        assertSame(broken, got[0].getCause());
        assertSame(e, got[0].getSuppressed()[0]);
    }

    @Test
    public void renderersDrawTheirShapesInTheConfigColour() {
        // Mode 1 gives a RingView, and so does mode 9, so the ring is also what that unlisted mode
        // produces.
        View ring = CropUtils.createRenderer(ctx, config(), 1);
        assertTrue(ring instanceof RingView);
        Bitmap b = draw(ring, 200, 200);
        assertEquals("ffff0000", px(b, 100, 12));  // ring radius 160 * 55% = 88 around (100, 100)
        // The ring's centre stays transparent, so the ring is drawn as a stroke and not filled.
        assertEquals("0", px(b, 100, 100));
        assertTrue(CropUtils.createRenderer(ctx, config(), 9) instanceof RingView);

        View rect = CropUtils.createRenderer(ctx, config(), 2);
        assertTrue(rect instanceof RoundedRectView);
        b = draw(rect, 200, 200);
        assertEquals("ff3000cf", px(b, 100, 100));  // #30FF0000 over blue
        assertEquals("ffffffff", px(b, 100, 20));   // white outline on the top edge
        assertEquals("0", px(b, 176, 24));          // top-right corner cut off
        assertEquals("ff3000cf", px(b, 24, 24));    // top-left corner kept

        View signal = CropUtils.createRenderer(ctx, config(), 3);
        assertTrue(signal instanceof SignalView);
        b = draw(signal, 200, 200);
        // The signal's centre is a translucent black, unlike the opaque red arc.
        assertEquals("26000000", px(b, 100, 100));
        assertEquals("ffff0000", px(b, 20, 100));   // arc 120..240 at 180 degrees
        assertFalse("ffff0000".equals(px(b, 100, 180)));  // gap between 60 and 120 degrees
    }

    @Test
    public void cropOverlayUnitComesFromShorterSide() {
        // Both shapes use the same sides swapped and get the same unit, so only the shorter side,
        // 260, decides it.
        CropOverlayView wide = new CropOverlayView(ctx, 520, 260, "00FF00");
        CropOverlayView tall = new CropOverlayView(ctx, 260, 520, "00FF00");
        assertEquals(5, wide.unit);
        assertEquals(5, tall.unit);
        // With the background cleared, the centre pixel shows the overlay's own fill, which is
        // expected to be opaque black.
        wide.setBackgroundColor(0);
        Bitmap b = draw(wide, 520, 260);
        assertEquals("ff000000", px(b, 260, 130));
        assertEquals("ff00ff00", px(b, 60, 10));    // top-left bracket at 2 units
        assertEquals("ff00ff00", px(b, 30, 250));   // bottom-left bracket inside the height
    }

    @Test
    public void radioButtonTintFromAttributesAndTheme() {
        // A real activity supplies the theme; both buttons use the MaterialComponents radio style,
        // and only one sets buttonTint.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        String style = "@style/Widget.MaterialComponents.CompoundButton.RadioButton";
        MaterialRadioButton tinted = new MaterialRadioButton(activity, Robolectric.buildAttributeSet()
                .setStyleAttribute(style).addAttribute(R.attr.buttonTint, "#FF0000").build());
        MaterialRadioButton themed = new MaterialRadioButton(activity, Robolectric.buildAttributeSet()
                .setStyleAttribute(style).build());
        // Before attachment only the explicit tint exists; the themed button gets its tint list
        // after being added to a window and the looper has idled.
        assertEquals(0xffff0000, CompoundButtonCompat.getButtonTintList(tinted).getDefaultColor());
        assertNull(CompoundButtonCompat.getButtonTintList(themed));
        root.addView(tinted);
        root.addView(themed);
        ShadowLooper.idleMainLooper();
        // An explicit tint stays; otherwise the theme's colours over the overlay's surface.
        assertEquals(0xffff0000, CompoundButtonCompat.getButtonTintList(tinted).getDefaultColor());
        android.content.res.ColorStateList list = CompoundButtonCompat.getButtonTintList(themed);
        int[] checked = {android.R.attr.state_enabled, android.R.attr.state_checked};
        int[] unchecked = {android.R.attr.state_enabled};
        assertEquals(0xff80cbc4, list.getColorForState(checked, 0));
        assertEquals(0xff929292, list.getColorForState(unchecked, 0));
    }

    /**
     * approximate returns triples of (fraction, x, y); the fraction is skipped and each point is
     * rounded to "x,y", for example "150,100".
     */
    static String points(Path p) {
        float[] a = p.approximate(0.5f);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < a.length; i += 3) {
            s.append(Math.round(a[i + 1])).append(',').append(Math.round(a[i + 2])).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void polygonHasEvenlySpacedCorners() {
        PolygonBuilder builder = new PolygonBuilder();
        // Centre (100, 100), radius 50 and 4 sides give corners at 0°, 90°, 180° and 270°,
        // starting on the right, with the path closing back on the first corner.
        builder.buildPolygon(100, 100, 50, 4);
        assertEquals("150,100 100,150 50,100 100,50 150,100", points(builder.path));
    }

    /**
     * The clip from −10 to 300 contains every path tested here, so setPath keeps the whole shape.
     */
    static Region region(Path p) {
        Region r = new Region();
        r.setPath(p, new Region(-10, -10, 300, 300));
        return r;
    }

    @Test
    public void roundedRectPathHasRoundCornersAndRecordsThem() {
        ShapedDrawable drawable = new ShapedDrawable();
        Path path = new Path();
        // Radius 20 on a 200x100 rect at full interpolation; the drawable's listener records one
        // operation per corner.
        RoundedRectPathBuilder.InstanceHolder.instance.appendShapePath(new ShapeModel(20), 1f,
                new RectF(0, 0, 200, 100), drawable.listener, path);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        assertEquals(new RectF(0, 0, 200, 100), bounds);
        Region r = region(path);
        // Points 2 px from each corner fall outside because the 20 px rounding cuts them off,
        // while points inside and along the edges stay in.
        assertTrue(r.contains(100, 50) && r.contains(10, 10) && r.contains(100, 1));
        assertFalse(r.contains(2, 2) || r.contains(197, 2) || r.contains(197, 97) || r.contains(2, 97));
        Path corner = new Path();
        // The first recorded corner has its left edge at 180 and its bottom at 20, matching a 20
        // px corner box at the top right of the 200-wide rect.
        drawable.cornerOperations[0].applyToPath(new Matrix(), corner);
        corner.computeBounds(bounds, true);
        assertEquals(180, bounds.left, 0.01);
        assertEquals(20, bounds.bottom, 0.01);

        // Interpolation scales the radius: at 0 the corners are square.
        RoundedRectPathBuilder.InstanceHolder.instance.appendShapePath(new ShapeModel(20), 0f,
                new RectF(0, 0, 200, 100), null, path);
        assertTrue(region(path).contains(1, 1));
    }

    @Test
    public void loadersGiveTheAndroidProviders() {
        // Each loader must yield exactly one provider: the Android dispatcher factory and the
        // Android exception pre-handler.
        Iterator<?> dispatchers = DispatcherServiceLoader.loadServices();
        assertTrue(dispatchers.next() instanceof AndroidDispatcherFactory);
        assertFalse(dispatchers.hasNext());
        Iterator<?> handlers = ServiceLoaderHelper.loadServices();
        assertTrue(handlers.next() instanceof AndroidExceptionPreHandler);
        assertFalse(handlers.hasNext());
    }
}
