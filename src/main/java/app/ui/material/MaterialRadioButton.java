/*
 * A radio button that reads an optional button tint and a theme-color flag from its attributes,
 * resolved against a context wrapped in a theme overlay. When the flag is set and no tint exists
 * at attach time, it applies a tint list built from the theme's activated, on-surface and surface
 * colors. That list is built once and kept in tintList. setUseMaterialThemeColors can turn the
 * theme tint on or off at any time.
 */
package app.ui.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.alvaria.visionarylauncher4.R;

import app.ui.theme.ThemeOverlays;

import app.util.ColorUtils;

import androidx.core.widget.CompoundButtonCompat;

/**
 * An extension of {@link AppCompatRadioButton} which can tint itself with Material Design themed
 * colors.
 */
public class MaterialRadioButton extends AppCompatRadioButton {

  /**
   * ColorStateList takes the first row that matches, and a negated attribute means that state must
   * be absent. Row order must stay aligned with the colors array built from these rows.
   */
  public static final int[][] enabledStates = new int[][]{
      new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
      new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
      new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
      new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
  };

  public boolean useThemeColors;
  /**
   * Stays null until the theme tint is first requested, then is reused on every later request.
   */
  public ColorStateList tintList;

  public MaterialRadioButton(Context context, AttributeSet attrs) {
    super(
        ThemeOverlays.wrap(
            context,
            attrs,
            R.attr.radioButtonStyle,
            R.style.Widget_MaterialComponents_CompoundButton_RadioButton),
        attrs,
        R.attr.radioButtonStyle);
    // Switches to the overlay-wrapped context the superclass received, so attributes resolve
    // against the overlay theme rather than the caller's context.
    context = getContext();

    TypedArray attributes =
        context.obtainStyledAttributes(
            attrs,
            R.styleable.MaterialRadioButton,
            R.attr.radioButtonStyle,
            R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
    // Only an explicit buttonTint is applied; a non-null tint here also stops onAttachedToWindow
    // from replacing it with theme colors.
    if (attributes.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
      CompoundButtonCompat.setButtonTintList(this, attributes.getColorStateList(R.styleable.MaterialRadioButton_buttonTint));
    }
    useThemeColors = attributes.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
    // The TypedArray must not be touched after recycling, so every value is read before this call.
    attributes.recycle();
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    if (tintList == null) {
      int[][] states = enabledStates;
      int[] colors = new int[states.length];
      int materialColorControlActivated = ColorUtils.getColor(this, R.attr.colorControlActivated);
      int materialColorOnSurface = ColorUtils.getColor(this, R.attr.colorOnSurface);
      int materialColorSurface = ColorUtils.getColor(this, R.attr.colorSurface);
      // Each entry layers a theme color over the surface color by a factor: full activated color
      // when checked, on-surface at 0.54 when unchecked, and 0.38 for both disabled rows.
      colors[0] = ColorUtils.layer(materialColorSurface, materialColorControlActivated, 1.0f);
      colors[1] = ColorUtils.layer(materialColorSurface, materialColorOnSurface, 0.54f);
      colors[2] = ColorUtils.layer(materialColorSurface, materialColorOnSurface, 0.38f);
      colors[3] = ColorUtils.layer(materialColorSurface, materialColorOnSurface, 0.38f);
      tintList = new ColorStateList(states, colors);
    }
    return tintList;
  }

  // Applies the default material theme color if using material theme colors and the user hasn't
  // overridden the button tint color.
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (useThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    useThemeColors = useMaterialThemeColors;
    if (useMaterialThemeColors) {
      CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
    } else {
      // Turning the flag off clears any tint, including one that came from attributes.
      CompoundButtonCompat.setButtonTintList(this, null);
    }
  }
}
