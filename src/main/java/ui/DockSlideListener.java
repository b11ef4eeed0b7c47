package ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.alvaria.visionarylauncher4.Launcher;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import common.AppGlobals;

/** The drawer fades in as the dock panel slides up; the dock seat is hidden while it is open. */
public class DockSlideListener implements SlidingUpPanelLayout.PanelSlideListener {
    public final Launcher launcher;
    public final RelativeLayout dockSeat;

    public DockSlideListener(Launcher launcher, RelativeLayout dockSeat) {
        this.launcher = launcher;
        this.dockSeat = dockSeat;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        launcher.allAppsLayer.setAlpha(slideOffset);
        dockSeat.setAlpha(1f - slideOffset);
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            launcher.allAppsLayer.setAlpha(1f);
            dockSeat.setVisibility(View.INVISIBLE);
            AppGlobals.allAppsOpen = true;
            launcher.homeDock.showRecentApps();
        } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            launcher.allAppsLayer.setAlpha(0f);
            dockSeat.setAlpha(1f);
            dockSeat.setVisibility(View.VISIBLE);
            AppGlobals.allAppsOpen = false;
        }
    }
}
