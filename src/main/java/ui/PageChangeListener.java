/*
 * Tracks which page of the launcher's main pager is showing. The constructor copies the pager's
 * current item into Launcher.currentPage, and each page selection updates it and sets the
 * can-show-ads flag in preferences; the two scroll callbacks do nothing.
 */
package ui;

import androidx.viewpager.widget.ViewPager;

import com.alvaria.visionarylauncher4.Launcher;

/** Keeps Launcher.currentPage, and lets the next resume show an ad after a page change. */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final Launcher launcher;

    public PageChangeListener(Launcher launcher) {
        this.launcher = launcher;
        // Added after the pager was set to its first page, which no page change reports.
        launcher.currentPage = launcher.mainPager.getCurrentItem();
    }

    @Override
    public void onPageSelected(int position) {
        launcher.currentPage = position;
        launcher.preferences.setCanShowAds(true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
