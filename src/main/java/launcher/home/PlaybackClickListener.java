/*
 * Passes each click to AppUtils.handlePlaybackClick; the HomeLayout constructor argument is not
 * kept.
 */
package launcher.home;

import android.view.View;

import common.AppUtils;

public class PlaybackClickListener implements View.OnClickListener{
    public PlaybackClickListener(HomeLayout launcher){
    }
    @Override
    public void onClick(View view) {
        AppUtils.handlePlaybackClick();
    }
}
