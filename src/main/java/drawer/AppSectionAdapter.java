/*
 * setApps splits a flat app list into parallel letter and group lists and notifies. Each bind then
 * builds a fresh inner grid or list for its group, reading the stored list type at that moment. A
 * change of type therefore only needs a full notify, which every call to setApps gives.
 */
package drawer;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaria.visionarylauncher4.Launcher;
import com.alvaria.visionarylauncher4.utils.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import apps.AppInfo;
import common.AppUtils;
import common.Preferences;

/** The drawer's sections: a letter header over a grid (4 columns) or list of its apps. */
public class AppSectionAdapter extends RecyclerView.Adapter<AppSectionAdapter.SectionHolder> {
    public final AppDrawer drawer;
    /**
     * letters and groups share indices: letters.get(i) heads groups.get(i).
     */
    public final List<String> letters = new ArrayList<>();
    public final List<List<AppInfo>> groups = new ArrayList<>();

    public AppSectionAdapter(AppDrawer drawer) {
        this.drawer = drawer;
    }

    public static class SectionHolder extends RecyclerView.ViewHolder {
        public final TextView headerView;
        public final RecyclerView appsView;

        public SectionHolder(LinearLayout itemView, TextView headerView, RecyclerView appsView) {
            super(itemView);
            this.headerView = headerView;
            this.appsView = appsView;
        }
    }

    // Groups the apps by their first letter (others under "#"), in the order they come.
    public void setApps(List<AppInfo> apps) {
        letters.clear();
        groups.clear();
        for (AppInfo app : apps) {
            // Only the first character is used: "maps" becomes "M", while "9 Tools", an empty name
            // and any other non-letter start go under "#".
            String letter = app.appName.isEmpty() ? "#" : app.appName.substring(0, 1).toUpperCase();
            if (!Character.isLetter(letter.charAt(0))) {
                letter = "#";
            }
            // Sections follow first appearance, not the alphabet: Maps, Clock, Mail give M [Maps,
            // Mail] then C [Clock].
            int index = letters.indexOf(letter);
            if (index < 0) {
                letters.add(letter);
                groups.add(new ArrayList<AppInfo>());
                index = letters.size() - 1;
            }
            groups.get(index).add(app);
        }
        notifyDataSetChanged();
    }

    @Override
    public SectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int unit = Launcher.instance.unitSize;
        LinearLayout section = new LinearLayout(context);
        section.setOrientation(LinearLayout.VERTICAL);
        section.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView header = new TextView(context);
        header.setPadding(unit * 3, unit, unit * 3, 0);
        section.addView(header);
        RecyclerView appsView = new RecyclerView(context);
        appsView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The inner list does not scroll on its own, which leaves scrolling to the outer drawer
        // list.
        appsView.setNestedScrollingEnabled(false);
        section.addView(appsView);
        return new SectionHolder(section, header, appsView);
    }

    @Override
    public void onBindViewHolder(SectionHolder holder, int position) {
        Launcher launcher = Launcher.instance;
        boolean grid = "GRID_TYPE".equals(Preferences.getSettings().getAppListType());
        holder.headerView.setText(letters.get(position));
        // Headers use the accent colour and gridStyle's typeface in both layouts.
        AppUtils.styleText(holder.headerView, 16, launcher.fontSize, launcher.accentColor, drawer.gridStyle.typeface, 1);
        // A new layout manager and adapter on every bind let a recycled holder switch between 4
        // grid columns of mode 2 cells with gridStyle and 1 column of mode 3 rows with listStyle.
        holder.appsView.setLayoutManager(new WrapContentGridLayoutManager(holder.appsView.getContext(), grid ? 4 : 1));
        holder.appsView.setAdapter(new AppAdapter(groups.get(position), grid ? 2 : 3, grid ? drawer.gridStyle : drawer.listStyle));
    }

    @Override
    public int getItemCount() {
        return letters.size();
    }
}
