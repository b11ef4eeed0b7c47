/*
 * Repeat-button handler. It flips the stored repeat flag in player.settings, then recolours the
 * button's icon to match the new value.
 */
package music;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import app.player.MusicPlaybackController;
import ui.ColorFilters;

/**
 * Toggles repeat and tints its icon like HomeLayout does: accent when on, white when off.
 */
public class RepeatClickListener implements View.OnClickListener {
    public final MusicPlaybackController player;
    public final PlayerLayout playerLayout;

    public RepeatClickListener(MusicPlaybackController player, PlayerLayout playerLayout) {
        this.player = player;
        this.playerLayout = playerLayout;
    }

    @Override
    public void onClick(View view) {
        // The new value comes from Settings, not from the icon, so the tint always follows the
        // stored flag even if the two were out of step.
        boolean enabled = !player.settings.isRepeatEnabled();
        player.settings.setRepeatEnabled(enabled);
        // HomeLayout adds the icon after the button's background, as child 1.
        ImageView icon = (ImageView) playerLayout.getRepeatButtonView().getChildAt(1);
        if (enabled) {
            ColorFilters.apply(new StringBuilder("#"), player.accentColor, icon);
        } else {
            // setColorFilter(int) tints with SRC_ATOP, replacing any accent tint set earlier.
            icon.setColorFilter(Color.WHITE);
        }
    }
}
