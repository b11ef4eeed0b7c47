/*
 * Draws everything itself in onDraw rather than through child views: a translucent accent ring,
 * the app's icon inside it and, outside mode 1, an ellipsized label. Setters only store values and
 * call invalidate while attached, a state that onAttachedToWindow and onDetachedFromWindow track.
 * The tap handler reads the current app at click time, so rebinding changes what it launches.
 */
package icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvaria.visionarylauncher4.Launcher;

import java.util.ArrayList;

import apps.AppInfo;
import apps.IconDataLoader;
import common.AppGlobals;
import common.AppUtils;
import common.LaunchRequest;
import common.TextStyle;
import core.IconConfig;

/**
 * An app icon in an accent ring. Mode 1: a dock icon placed by its IconConfig (size x*y, layout
 * rules in layoutRules, offsets), registered as a home icon, no label. Mode 2: a drawer grid cell,
 * label under the icon. Mode 3: a drawer list row, label right of the icon. A tap launches the app.
 */
public class AppIconView extends RelativeLayout implements HomeIcon {
    /**
     * True only between attach and detach; it gates the invalidate calls in the setters.
     */
    public boolean attached = false;
    public AppInfo app;
    public final int mode;
    /**
     * This is the view's own instance at first, seeded from the launcher font; adapters replace it
     * with their shared style on bind.
     */
    public TextStyle labelStyle = new TextStyle();
    public String labelColor;
    public String accentColor;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public AppIconView(Context context, AppInfo app, IconConfig config, int mode) {
        super(context);
        this.app = app;
        this.mode = mode;
        Launcher launcher = Launcher.instance;
        labelStyle.typeface = launcher.fontTypeface;
        labelStyle.textSize = launcher.fontSize;
        labelColor = launcher.fontColor;
        accentColor = launcher.accentColor;
        setWillNotDraw(false);
        // Only mode 1 reads config, which must then be non-null with a non-null layoutRules; x and
        // y become the width and height.
        if (mode == 1) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(config.x, config.y);
            for (int rule : config.layoutRules) {
                params.addRule(rule);
            }
            setLayoutParams(params);
            setTranslationX(config.offsetX);
            setTranslationY(config.offsetY);
            // Mode 1 views register as home icons from the constructor, once per construction.
            Launcher.viewHolder.homeIcons.add(this);
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LaunchRequest request = new LaunchRequest();
                request.appName = AppIconView.this.app.appName;
                request.packageName = AppIconView.this.app.packageName;
                request.activityName = AppIconView.this.app.activityName;
                // Locked status is looked up on each tap in AppGlobals.lockedApps by the app's
                // component key, so locking takes effect without rebuilding the view.
                request.isLocked = AppGlobals.lockedApps.contains(AppIconView.this.app.getComponentKey());
                AppUtils.handleLaunchRequest(request);
            }
        });
    }

    public void setAccentColor(String color) {
        accentColor = color;
        if (attached) {
            invalidate();
        }
    }

    @Override
    public String getIconType() {
        return app.type;
    }

    @Override
    public int getIconNum() {
        return app.iconNum;
    }

    @Override
    public String getActivityPackageName() {
        return app.getComponentKey();
    }

    @Override
    public void setConfiguredApp(AppInfo app) {
        this.app = app;
        if (attached) {
            invalidate();
        }
    }

    public AppInfo getConfiguredApp() {
        return app;
    }

    @Override
    public ArrayList<AppInfo> getFolderList() {
        return app.folderList;
    }

    @Override
    public void refreshFolder() {
        if (attached) {
            invalidate();
        }
    }

    @Override
    public void applyFont(String colorHex, int size, Typeface typeface) {
        labelColor = colorHex;
        labelStyle.textSize = size;
        labelStyle.typeface = typeface;
        if (attached) {
            invalidate();
        }
    }

    public String getPkgName() {
        // Returns null for an unbound cell.
        return app == null ? null : app.packageName;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A recycled drawer cell draws nothing until its app is bound.
        if (app == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        int side;
        int left;
        int top;
        if (mode == 2) {
            // Grid cell: the ring square is 11/20 of the width, centred, a tenth of the height
            // down; width 270 gives side 148 and left 61.
            side = width * 11 / 20;
            left = (width - side) / 2;
            top = height / 10;
        } else if (mode == 3) {
            // List row: the ring is 7/10 of the height, the left margin a fifth of it, centred
            // vertically; height 154 gives side 107, left 30, top 23.
            side = height * 7 / 10;
            left = height / 5;
            top = (height - side) / 2;
        } else {
            // Dock icon: the largest centred square.
            side = Math.min(width, height);
            left = (width - side) / 2;
            top = (height - side) / 2;
        }
        paint.setStyle(Paint.Style.STROKE);
        // The stroke grows with the ring, about 5.9 px for side 148; subtracting it from the
        // radius keeps the stroke inside the square.
        paint.setStrokeWidth(side / 30f + 1);
        paint.setColor(Color.parseColor("#99" + accentColor));
        canvas.drawCircle(left + side / 2f, top + side / 2f, side / 2f - paint.getStrokeWidth(), paint);
        // The icon is inset a sixth of the side on each edge: 24 px for side 148, which leaves a
        // 100 px icon.
        int inset = side / 6;
        Drawable icon = IconDataLoader.getIcon(getContext(), app);
        icon.setBounds(left + inset, top + inset, left + side - inset, top + side - inset);
        icon.draw(canvas);
        if (mode == 1) {
            return;
        }
        labelPaint.setTypeface(labelStyle.typeface);
        // textSize is in sp, and scaledDensity turns it into pixels.
        labelPaint.setTextSize(labelStyle.textSize * getResources().getDisplayMetrics().scaledDensity);
        labelPaint.setColor(Color.parseColor("#" + labelColor));
        if (mode == 2) {
            labelPaint.setTextAlign(Paint.Align.CENTER);
            // The label width leaves side/5 of margin and is ellipsized at the end; its baseline
            // sits 1.2 text sizes below the ring.
            CharSequence label = TextUtils.ellipsize(app.appName, labelPaint, width - side / 5f, TextUtils.TruncateAt.END);
            canvas.drawText(label, 0, label.length(), width / 2f, top + side + labelPaint.getTextSize() * 1.2f, labelPaint);
        } else {
            labelPaint.setTextAlign(Paint.Align.LEFT);
            // Text starts one left-margin gap past the ring and ends one gap before the right
            // edge: 30 * 2 + 107 = 167 for a 154 px row.
            int x = left * 2 + side;
            CharSequence label = TextUtils.ellipsize(app.appName, labelPaint, width - x - left, TextUtils.TruncateAt.END);
            // Subtracting half of ascent plus descent centres the glyphs vertically on the row.
            canvas.drawText(label, 0, label.length(), x, height / 2f - (labelPaint.descent() + labelPaint.ascent()) / 2, labelPaint);
        }
    }
}
