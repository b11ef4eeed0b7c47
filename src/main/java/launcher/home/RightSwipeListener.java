/*
 * Mirrors LeftSwipeListener for the right slot: on click, rightPanelType takes the one type among
 * music, home and weather that neither slot holds, rightIcon is updated and one of homeContainer,
 * musicContainer or sidePanel is slid in while the other two are hidden. The type fields on
 * HomeLayout are shared with LeftSwipeListener and must be non-null. A pair matching none of the
 * six branches, such as two equal types, changes nothing.
 */
package launcher.home;

import android.view.View;

import com.alvaria.visionarylauncher4.R;

public class RightSwipeListener implements View.OnClickListener{
    public final HomeLayout launcher;
    public RightSwipeListener(HomeLayout launcher){
        this.launcher = launcher;
    }
    @Override
    public void onClick(View view) {
        // rotatedSlotA is disabled while the slot changes and re-enabled after the branches,
        // whichever of them runs.
        launcher.rotatedSlotA.setEnabled(false);
        // With home on the left and weather on the right, for example, the right slot becomes
        // music and sidePanel, paired with the old weather type, is shown.
        if(launcher.leftPanelType.equals("music") && launcher.rightPanelType.equals("weather")){
            launcher.rightPanelType = "home";
            launcher.rightIcon.setImageResource(R.drawable.home_new);
            // Slide-outs follow the new right type and slide-ins the old one, pairing musicContainer with
            // home, sidePanel with weather and homeContainer with music.
            HomeLayout.slideOutMusicContainer(launcher);
            // The container that is slid in is made visible first and the other two are hidden,
            // leaving exactly one of them showing.
            launcher.sidePanel.setVisibility(View.VISIBLE);
            launcher.homeContainer.setVisibility(View.GONE);
            launcher.musicContainer.setVisibility(View.GONE);
            HomeLayout.slideInSidePanel(launcher);
        } else if(launcher.leftPanelType.equals("music") && launcher.rightPanelType.equals("home")){
            launcher.rightPanelType = "weather";
            launcher.rightIcon.setImageResource(R.drawable.weather);
            HomeLayout.slideOutSidePanel(launcher);
            launcher.musicContainer.setVisibility(View.VISIBLE);
            launcher.homeContainer.setVisibility(View.GONE);
            launcher.sidePanel.setVisibility(View.GONE);
            HomeLayout.slideInMusicContainer(launcher);
        } else if(launcher.leftPanelType.equals("home") && launcher.rightPanelType.equals("music")) {
            launcher.rightPanelType = "weather";
            launcher.rightIcon.setImageResource(R.drawable.weather);
            HomeLayout.slideOutSidePanel(launcher);
            launcher.homeContainer.setVisibility(View.VISIBLE);
            launcher.musicContainer.setVisibility(View.GONE);
            launcher.sidePanel.setVisibility(View.GONE);
            HomeLayout.slideInHomeContainer(launcher);
        } else if(launcher.leftPanelType.equals("home") && launcher.rightPanelType.equals("weather")){
            launcher.rightPanelType = "music";
            launcher.rightIcon.setImageResource(R.drawable.music_new);
            HomeLayout.slideOutHomeContainer(launcher);
            launcher.sidePanel.setVisibility(View.VISIBLE);
            launcher.musicContainer.setVisibility(View.GONE);
            launcher.homeContainer.setVisibility(View.GONE);
            HomeLayout.slideInSidePanel(launcher);
        } else if(launcher.leftPanelType.equals("weather") && launcher.rightPanelType.equals("home")){
            launcher.rightPanelType = "music";
            launcher.rightIcon.setImageResource(R.drawable.music_new);
            HomeLayout.slideOutHomeContainer(launcher);
            launcher.musicContainer.setVisibility(View.VISIBLE);
            launcher.homeContainer.setVisibility(View.GONE);
            launcher.sidePanel.setVisibility(View.GONE);
            HomeLayout.slideInMusicContainer(launcher);
        } else if(launcher.leftPanelType.equals("weather") && launcher.rightPanelType.equals("music")){
            launcher.rightPanelType = "home";
            launcher.rightIcon.setImageResource(R.drawable.home_new);
            HomeLayout.slideOutMusicContainer(launcher);
            launcher.homeContainer.setVisibility(View.VISIBLE);
            launcher.musicContainer.setVisibility(View.GONE);
            launcher.sidePanel.setVisibility(View.GONE);
            HomeLayout.slideInHomeContainer(launcher);
        }
        // Runs even when no branch matched.
        launcher.rotatedSlotA.setEnabled(true);
    }
}
