/*
 * Expands the launcher's sliding-up panel whenever the view is clicked; the HomeLayout passed to
 * the constructor is ignored.
 */
package launcher.home;

import android.view.View;

import com.alvaria.visionarylauncher4.Launcher;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class ExpandPanelListener implements View.OnClickListener{
    public ExpandPanelListener(HomeLayout launcher){
    }
    @Override
    public void onClick(View view) {
        Launcher.instance.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }
}
