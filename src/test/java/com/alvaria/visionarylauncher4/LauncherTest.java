/*
 * Checks that a default start builds three pages, shows page 1, and that page 1 holds the dockSeat
 * view.
 */
package com.alvaria.visionarylauncher4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class LauncherTest extends LauncherTestBase {
    @Test
    public void startBuildsThreePagesAndShowsHome() {
        Launcher launcher = start();
        assertEquals(3, launcher.mainPager.getAdapter().getCount());
        assertEquals(1, launcher.mainPager.getCurrentItem());
        assertNotNull(launcher.pageLayouts.get(0));
        assertNotNull(launcher.pageLayouts.get(1).findViewById(R.id.dockSeat));
        assertNotNull(launcher.pageLayouts.get(2));
    }
}
