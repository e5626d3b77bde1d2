/*
 * Checks that the main activity opens its pager on the Home page with the home list visible, and
 * that dragging across the pager's first child, the tab strip, moves to the Downloads page.
 */
package com.hd.video.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.hd.video.status.activities.VS_MainActivity;

import org.junit.Test;

public class VS_MainActivityTest extends RunningApp {

    @Test
    public void opensOnHomeAndTheTabStripReachesDownloads() {
        VS_MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals("Home", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        assertTrue(activity.findViewById(R.id.recycler_view).isShown());

        View tabStrip = pager.getChildAt(0);
        // A horizontal drag at mid height, starting 10 pixels from the strip's right edge, must
        // end on the Downloads page.
        drag(tabStrip, tabStrip.getWidth() - 10, tabStrip.getHeight() / 2f, tabStrip.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Downloads", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        assertTrue(activity.findViewById(R.id.swiper).isShown());
    }
}
