package ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.alvaria.visionarylauncher4.Launcher;

/** Once the main layer is first laid out, the "please wait" layer goes and the listener is removed. */
public class MainLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Launcher launcher;

    public MainLayoutListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onGlobalLayout() {
        launcher.mainBackLayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        launcher.loadingLayer.setVisibility(View.GONE);
    }
}
