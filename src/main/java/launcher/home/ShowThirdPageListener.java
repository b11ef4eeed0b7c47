/*
 * Moves the launcher's main pager to page index 2 on click, ignoring the HomeLayout argument.
 */
package launcher.home;

import android.view.View;

import com.alvaria.visionarylauncher4.Launcher;

public class ShowThirdPageListener implements View.OnClickListener{
    public ShowThirdPageListener(HomeLayout launcher){
    }
    @Override
    public void onClick(View view) {
        Launcher.instance.mainPager.setCurrentItem(2);
    }
}
