/*
 * Changes the left slot of the home screen to another panel type when clicked, reading and writing
 * leftPanelType and rightPanelType on the shared HomeLayout, which RightSwipeListener also edits.
 * Each of six branches handles one ordered pair of distinct types among music, home and weather,
 * then updates leftIcon and swaps which of homeContainer, musicContainer and sidePanel is shown.
 * Both type fields must be non-null, since equals is called on them. Any other pair, such as two
 * equal types, leaves every panel as it was.
 */
package launcher.home;

import android.view.View;

import com.alvaria.visionarylauncher4.R;

public class LeftSwipeListener implements View.OnClickListener{
    public final HomeLayout launcher;
    public LeftSwipeListener(HomeLayout launcher){
        this.launcher = launcher;
    }
    @Override
    public void onClick(View view) {
        // The opposite slot's control is disabled during the change and re-enabled at the end,
        // whichever branch runs.
        launcher.rotatedSlotB.setEnabled(false);
        // Each branch gives the left slot the one type neither slot holds, so music on the left
        // with weather on the right becomes home.
        if(launcher.leftPanelType.equals("music") && launcher.rightPanelType.equals("weather")){
            launcher.leftPanelType = "home";
            launcher.leftIcon.setImageResource(R.drawable.home_new);
            // Slide-outs follow the new left type and slide-ins the old one, pairing musicContainer with
            // home, sidePanel with weather and homeContainer with music.
            HomeLayout.slideOutMusicContainer(launcher);
            // The container paired with the old left type is shown and the other two are hidden
            // before its slide-in starts, so only one container is visible at a time.
            launcher.homeContainer.setVisibility(View.VISIBLE);
            launcher.musicContainer.setVisibility(View.GONE);
            launcher.sidePanel.setVisibility(View.GONE);
            HomeLayout.slideInHomeContainer(launcher);
        } else if(launcher.leftPanelType.equals("music") && launcher.rightPanelType.equals("home")){
            launcher.leftPanelType = "weather";
            launcher.leftIcon.setImageResource(R.drawable.weather);
            HomeLayout.slideOutSidePanel(launcher);
            launcher.homeContainer.setVisibility(View.VISIBLE);
            launcher.musicContainer.setVisibility(View.GONE);
            launcher.sidePanel.setVisibility(View.GONE);
            HomeLayout.slideInHomeContainer(launcher);
        } else if(launcher.leftPanelType.equals("home") && launcher.rightPanelType.equals("music")) {
            launcher.leftPanelType = "weather";
            launcher.leftIcon.setImageResource(R.drawable.weather);
            HomeLayout.slideOutSidePanel(launcher);
            launcher.musicContainer.setVisibility(View.VISIBLE);
            launcher.sidePanel.setVisibility(View.GONE);
            launcher.homeContainer.setVisibility(View.GONE);
            HomeLayout.slideInMusicContainer(launcher);
        } else if(launcher.leftPanelType.equals("home") && launcher.rightPanelType.equals("weather")){
            launcher.leftPanelType = "music";
            launcher.leftIcon.setImageResource(R.drawable.music_new);
            HomeLayout.slideOutHomeContainer(launcher);
            launcher.musicContainer.setVisibility(View.VISIBLE);
            launcher.sidePanel.setVisibility(View.GONE);
            launcher.homeContainer.setVisibility(View.GONE);
            HomeLayout.slideInMusicContainer(launcher);
        } else if(launcher.leftPanelType.equals("weather") && launcher.rightPanelType.equals("home")){
            launcher.leftPanelType = "music";
            launcher.leftIcon.setImageResource(R.drawable.music_new);
            HomeLayout.slideOutHomeContainer(launcher);
            launcher.sidePanel.setVisibility(View.VISIBLE);
            launcher.musicContainer.setVisibility(View.GONE);
            launcher.homeContainer.setVisibility(View.GONE);
            HomeLayout.slideInSidePanel(launcher);
        } else if(launcher.leftPanelType.equals("weather") && launcher.rightPanelType.equals("music")){
            launcher.leftPanelType = "home";
            launcher.leftIcon.setImageResource(R.drawable.home_new);
            HomeLayout.slideOutMusicContainer(launcher);
            launcher.sidePanel.setVisibility(View.VISIBLE);
            launcher.musicContainer.setVisibility(View.GONE);
            launcher.homeContainer.setVisibility(View.GONE);
            HomeLayout.slideInSidePanel(launcher);
        }
        // Reached on every path, including when no branch matched.
        launcher.rotatedSlotB.setEnabled(true);
    }
}
