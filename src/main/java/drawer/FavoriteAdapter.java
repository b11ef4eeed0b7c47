/*
 * Binds the drawer's recent apps into a horizontal row of fixed-size mode 2 icons. Each bind gives
 * the view the shared style before the app, so the redraw uses it. The adapter holds AppDrawer's
 * recentApps list itself, so it shows whatever showRecentApps last put there.
 */
package drawer;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaria.visionarylauncher4.Launcher;
import com.alvaria.visionarylauncher4.R;

import java.util.List;

import apps.AppInfo;
import common.TextStyle;
import icons.AppIconView;

/** The drawer's favourites row: the recent apps, newest first, each row item tagged with its package. */
public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.FavoriteHolder> {
    public final List<AppInfo> apps;
    public final TextStyle style;

    public FavoriteAdapter(List<AppInfo> apps, TextStyle style) {
        this.apps = apps;
        this.style = style;
    }

    public static class FavoriteHolder extends RecyclerView.ViewHolder {
        public final AppIconView iconView;

        public FavoriteHolder(AppIconView iconView) {
            super(iconView);
            this.iconView = iconView;
        }
    }

    @Override
    public FavoriteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppIconView iconView = new AppIconView(parent.getContext(), null, null, 2);
        int screenWidth = Launcher.instance.screenWidth;
        // Cells are a fifth of the screen wide and a quarter tall: 216 by 270 px on a 1080 px
        // screen.
        iconView.setLayoutParams(new RecyclerView.LayoutParams(screenWidth / 5, screenWidth / 4));
        return new FavoriteHolder(iconView);
    }

    @Override
    public void onBindViewHolder(FavoriteHolder holder, int position) {
        AppInfo app = apps.get(position);
        holder.iconView.labelStyle = style;
        holder.iconView.setConfiguredApp(app);
        // The package is stored under the TAG_APP_PACKAGE_NAME key on every bind, so a recycled
        // cell never keeps the previous app's tag.
        holder.itemView.setTag(R.string.TAG_APP_PACKAGE_NAME, app.packageName);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
