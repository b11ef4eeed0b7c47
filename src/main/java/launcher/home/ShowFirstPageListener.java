/*
 * Moves the launcher's main pager to page index 0 on click, ignoring the HomeLayout argument.
 */
package launcher.home;

import android.view.View;

import com.alvaria.visionarylauncher4.Launcher;

public class ShowFirstPageListener implements View.OnClickListener{
    public ShowFirstPageListener(HomeLayout launcher){
    }
    @Override
    public void onClick(View view) {
        Launcher.instance.mainPager.setCurrentItem(0);
    }
}
