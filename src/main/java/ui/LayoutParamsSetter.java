package ui;

import android.view.View;
import android.widget.RelativeLayout;

public class LayoutParamsSetter {
    public static void apply(int width, int height, View view) {
        view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
    }
}
