/*
 * Makes one AppIconView per visible row and rebinds recycled ones. The holder only keeps the view,
 * and each bind hands it the adapter's style and the app at that position. The list and style are
 * held by reference, so later changes to either show on the next bind or draw.
 */
package drawer;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaria.visionarylauncher4.Launcher;

import java.util.List;

import apps.AppInfo;
import common.TextStyle;
import icons.AppIconView;

/** The apps of one drawer section: grid cells (icon mode 2) or list rows (icon mode 3). */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppHolder> {
    public final List<AppInfo> apps;
    public final int mode;
    public final TextStyle style;

    public AppAdapter(List<AppInfo> apps, int mode, TextStyle style) {
        this.apps = apps;
        this.mode = mode;
        this.style = style;
    }

    public static class AppHolder extends RecyclerView.ViewHolder {
        public final AppIconView iconView;

        public AppHolder(AppIconView iconView) {
            super(iconView);
            this.iconView = iconView;
        }
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // App and config are null here: modes 2 and 3 never read config, and onDraw skips a null
        // app until bind.
        AppIconView iconView = new AppIconView(parent.getContext(), null, null, mode);
        int screenWidth = Launcher.instance.screenWidth;
        iconView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mode == 2 ? screenWidth * 3 / 10 : screenWidth / 7));
        return new AppHolder(iconView);
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        holder.iconView.labelStyle = style;
        holder.iconView.setConfiguredApp(apps.get(position));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
