/*
 * Shows four quick-setting icons in a row above a notched outline, and opens the matching system
 * settings screen when an icon is tapped. The constructor derives all geometry from the given
 * width and height and loads the icons. onDraw places the icons at four horizontal centres, and
 * the touch listener hit-tests those same centres, so the two must change together. updateIcons
 * tints the icons from AppUtils state; it runs through a RedrawTask posted 350 ms after attach,
 * which does nothing if the view has left the window by then. A long press instead scales the
 * launcher's main pager and turns on the shared edit mode.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvaria.visionarylauncher4.Launcher;
import com.alvaria.visionarylauncher4.R;

import drawing.PaintHelper;
import toggles.ToggleWidget;
import common.AppGlobals;
import common.AppUtils;
import util.GestureListener;

public class QuickSettingsView extends RelativeLayout implements ToggleWidget {
  public final Context context;
  /**
   * Hex colour without the leading '#', which is prepended before each parse; Color.parseColor
   * throws on a malformed value.
   */
  public String colorHex;
  /**
   * Example for width 1080 and height 200: iconUnit 18, iconRadius 42, iconSpacing 54, leftX 108,
   * unit 10, strokeUnit 20, centerX 540, centerY 82.
   */
  public final int size, iconRadius, iconSpacing, centerY, leftX, unit, strokeUnit, centerX;
  /**
   * Per-gesture state, reset on each ACTION_DOWN and read on ACTION_UP.
   */
  public float touchDownX, touchDownY;
  public boolean swiped, longPressed, attached = false;
  public final Path path;
  public final Paint paint;
  /**
   * updateIcons tints these and onDraw draws them; both skip a null drawable.
   */
  public Drawable wifiIcon, bluetoothIcon, dataIcon, airplaneIcon;

  public QuickSettingsView(Context context, String colorHex, int width, int height) {
    super(context);
    this.context = context;
    size = width;
    this.colorHex = colorHex;
    // Icon geometry scales with width, while centerY and unit scale with height.
    int iconUnit = size / 60;
    centerY = (height / 2) - iconUnit;
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(Color.parseColor("#" + colorHex));
    paint.setStrokeWidth(iconUnit / 4);
    // With iconUnit 18 this is 45 - 3 = 42; both divisions truncate.
    iconRadius = (iconUnit * 5 / 2) - iconUnit / 5;
    iconSpacing = iconUnit * 3;
    leftX = size / 10;
    this.unit = height / 20;
    strokeUnit = size / 52;
    centerX = size / 2;
    path = new Path();

    // The icons stay untinted until the delayed RedrawTask calls updateIcons.
    wifiIcon = context.getResources().getDrawable(R.drawable.wifi);
    bluetoothIcon = context.getResources().getDrawable(R.drawable.bluetooth);
    dataIcon = context.getResources().getDrawable(R.drawable.data);
    airplaneIcon = context.getResources().getDrawable(R.drawable.airplane);

    setOnTouchListener(new GestureListener(context) {
      @Override
      public void onLongPress() {
        // Any press callback disqualifies the touch as a tap. The pager is scaled only once,
        // guarded by the shared editModeActive flag.
        longPressed = true;
        if (!AppGlobals.editModeActive) {
          Launcher.animateScale(Launcher.instance.mainPager, 1f, 0.8f, true);
          AppGlobals.editModeActive = true;
        }
      }

      @Override
      public void onSwipe() {
        swiped = true;
      }

      @Override
      public void handleTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            // The down point is recorded because the hit test below uses it rather than the up
            // point. The flags are cleared so state from the previous gesture cannot leak into
            // this one.
            touchDownX = event.getX();
            touchDownY = event.getY();
            longPressed = false;
            swiped = false;
            break;
          case MotionEvent.ACTION_UP:
            float x = event.getX();
            float y = event.getY();
            // A tap needs no long-press or swipe callback and at most 80 px of drift on each axis
            // between down and up.
            boolean isClick =
                !longPressed
                    && !swiped
                    && (Math.abs(touchDownX - x) <= 80)
                    && (Math.abs(touchDownY - y) <= 80);
            if (isClick) {
              // Hit boxes are open squares of side 2 * iconRadius around the centres used in
              // onDraw. With the example sizes, the Wi-Fi box spans x between 66 and 150 and y
              // between 40 and 124, both exclusive. The else-if chain opens at most one screen per
              // tap, and a tap outside all four boxes does nothing.
              if (touchDownX > leftX - iconRadius
                  && touchDownX < leftX + iconRadius
                  && touchDownY > centerY - iconRadius
                  && touchDownY < centerY + iconRadius) {
                // WIFI SCHEMA OPENEN
                try {
                  Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  // The intent is started only when some activity resolves it, and any exception
                  // is swallowed, so on a device without this settings screen the tap has no
                  // effect.
                  if (Launcher.instance.getPackageManager().resolveActivity(intent, 0) != null) {
                    Launcher.instance.startActivity(intent);
                  }
                } catch (Exception e) {
                }
              } else if (touchDownX
                      > (size >> 2) + iconSpacing - iconRadius
                  && touchDownX
                      < (size >> 2) + iconSpacing + iconRadius
                  && touchDownY > centerY - iconRadius
                  && touchDownY < centerY + iconRadius) {
                // The Bluetooth box is centred at size / 4 + iconSpacing, which is 324 in the
                // example.
                try {
                  Intent intent = new Intent();
                  intent.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  if (Launcher.instance.getPackageManager().resolveActivity(intent, 0) != null) {
                    Launcher.instance.startActivity(intent);
                  }
                } catch (Exception e) {
                }
              } else if (touchDownX
                      > (size * 3 >> 2) - iconSpacing - iconRadius
                  && touchDownX
                      < (size * 3 >> 2) - iconSpacing + iconRadius
                  && touchDownY > centerY - iconRadius
                  && touchDownY < centerY + iconRadius) {
                // The data box is centred at 3 * size / 4 - iconSpacing, which is 756 in the
                // example; size * 3 is computed before the shift.
                try {
                  Intent intent = new Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  if (Launcher.instance.getPackageManager().resolveActivity(intent, 0) != null) {
                    Launcher.instance.startActivity(intent);
                  }
                } catch (Exception e) {
                }
              } else if (touchDownX
                      > size - leftX - iconRadius
                  && touchDownX
                      < size - leftX + iconRadius
                  && touchDownY > centerY - iconRadius
                  && touchDownY < centerY + iconRadius) {
                // The airplane box mirrors the Wi-Fi box at size - leftX, which is 972 in the
                // example.
                try {
                  Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  if (Launcher.instance.getPackageManager().resolveActivity(intent, 0) != null) {
                    Launcher.instance.startActivity(intent);
                  }
                } catch (Exception e) {
                }
              }
            }
            break;
        }
      }
    });
  }

  /**
   * Active icons take the configured colour and inactive ones white. The tint is set through the
   * DrawableCompat wrapper; the icon field itself is not reassigned.
   */
  public final void tintIcon(boolean isActive, Drawable icon) {
    if (icon != null) {
      Drawable wrapped = androidx.core.graphics.drawable.DrawableCompat.wrap(icon);
      if (isActive) {
        androidx.core.graphics.drawable.DrawableCompat.setTint(wrapped, Color.parseColor("#" + colorHex));
      } else {
        androidx.core.graphics.drawable.DrawableCompat.setTint(wrapped, Color.WHITE);
      }
    }
  }

  /**
   * Bounds are set on every call to a square of side 2 * radius centred on (center, y).
   */
  public final void drawIcon(Canvas canvas, int center, int y, int radius, Drawable icon) {
    if (icon != null) {
      icon.setBounds(center - radius, y - radius, center + radius, y + radius);
      icon.draw(canvas);
    }
  }

  /**
   * This method only retints the icons and does not invalidate, so the caller must request a
   * redraw, as RedrawTask does.
   */
  public final void updateIcons() {
    if (AppUtils.isWifiEnabled()) {
      tintIcon(true, wifiIcon);
    } else {
      tintIcon(false, wifiIcon);
    }
    if (AppUtils.isBluetoothEnabled()) {
      tintIcon(true, bluetoothIcon);
    } else {
      tintIcon(false, bluetoothIcon);
    }
    if (AppUtils.isAirplaneModeOn()) {
      tintIcon(true, airplaneIcon);
    } else {
      tintIcon(false, airplaneIcon);
    }
    if (AppUtils.isMobileDataEnabled()) {
      tintIcon(true, dataIcon);
    } else {
      tintIcon(false, dataIcon);
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    attached = true;
    // Handler() binds to the calling thread's looper. Each attach posts a new task, and that task
    // does nothing if the view detached within the 350 ms.
    new Handler().postDelayed(new RedrawTask(this), 350L);
  }

  @Override
  public void onDetachedFromWindow() {
    // The flag is cleared before super so that a pending RedrawTask sees the detach.
    attached = false;
    super.onDetachedFromWindow();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // These centres must match the hit boxes in the touch listener.
    drawIcon(canvas, leftX, centerY, iconRadius, wifiIcon);
    drawIcon(canvas, (size >> 2) + iconSpacing, centerY, iconRadius, bluetoothIcon);
    drawIcon(canvas, (size * 3 >> 2) - iconSpacing, centerY, iconRadius, dataIcon);
    drawIcon(canvas, size - leftX, centerY, iconRadius, airplaneIcon);

    // Panel outline with a notch in the middle
    paint.setStrokeWidth(unit / 2);
    // unit is height / 20, so the outline's lowest points at 19 units sit just above the bottom
    // edge; with height 200 the outline reaches y = 190 and the notch rises to y = 130.
    paint.setStyle(Paint.Style.STROKE);
    PaintHelper.applyColor(new StringBuilder("#"), colorHex, paint);
    path.reset();
    // The notch width is measured in strokeUnit (width / 52) rather than unit: with width 1080 its
    // top spans centerX ± 20 and its base spans centerX ± 60.
    path.moveTo(unit, 0);
    path.lineTo(unit, 8 * unit);
    path.lineTo(7 * unit, 19 * unit);
    path.lineTo(centerX - 3 * strokeUnit, 19 * unit);
    path.lineTo(centerX - strokeUnit, 13 * unit);
    path.lineTo(centerX + strokeUnit, 13 * unit);
    path.lineTo(centerX + 3 * strokeUnit, 19 * unit);
    path.lineTo(size - 7 * unit, 19 * unit);
    path.lineTo(size - unit, 8 * unit);
    path.lineTo(size - unit, 0);
    canvas.drawPath(path, paint);

    path.reset();
    // Short bar inside the notch at 15 units minus a third of a unit (y = 147 with unit 10),
    // spanning centerX ± 30.
    path.moveTo(centerX - (strokeUnit + strokeUnit / 2), 15 * unit - unit / 3);
    path.lineTo(centerX + (strokeUnit + strokeUnit / 2), 15 * unit - unit / 3);
    canvas.drawPath(path, paint);

    path.reset();
    // Inner left line, inset 2.5 units (25 px with unit 10), following the outline's shape and
    // stopping at centerX - 2.5 strokeUnits (centerX - 50 in the example), short of the notch.
    path.moveTo(3 * unit - unit / 2, 0);
    path.lineTo(3 * unit - unit / 2, 8 * unit - unit / 3);
    path.lineTo(8 * unit, 17 * unit + unit / 2);
    path.lineTo(centerX - (2 * strokeUnit + strokeUnit / 2), 17 * unit + unit / 2);
    canvas.drawPath(path, paint);

    path.reset();
    // Mirror of the inner left line, measured from the right edge.
    path.moveTo(size - (3 * unit - unit / 2), 0);
    path.lineTo(size - (3 * unit - unit / 2), 8 * unit - unit / 3);
    path.lineTo(size - 8 * unit, 17 * unit + unit / 2);
    path.lineTo(centerX + (2 * strokeUnit + strokeUnit / 2), 17 * unit + unit / 2);
    canvas.drawPath(path, paint);
  }
}
