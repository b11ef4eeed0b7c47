package app.ui.attrs;

import com.alvaria.visionarylauncher4.R;

public class RadioButtonAttrs {
    // Index 0 buttonTint, index 1 useMaterialThemeColors (res/values/attrs_lib.xml).
    public static final int[] RADIO_BUTTON = R.styleable.MaterialRadioButton;
}
