/*
 * Tests the downloads tab, which lists the files of the download folder under external storage.
 * download() creates empty files there before launch, and name() reads the name shown in a
 * laid-out row. One test checks the order and that a tap opens the player on that file. The other
 * starts with an empty folder, adds a file and pulls to refresh, which needs the spinner's
 * animation end to be faked by reflection.
 */
package com.hd.video.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.hd.video.status.activities.VS_DisplayVideo;
import com.hd.video.status.activities.VS_MainActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VS_DownloadFragmentTest extends RunningApp {
    /**
     * The folder the tab reads from, the same one that VS_DisplayVideoTest expects downloads to be
     * saved in.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "HDVideoStatus");

    private File download(String name) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        // Empty content is enough, because only names and paths are checked; createNewFile returns
        // false for an existing file, which is ignored.
        file.createNewFile();
        return file;
    }

    private static String name(RecyclerView list, int position) {
        // Throws NullPointerException if the row at position is not laid out, so callers wait
        // first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void listsTheFolderInDescendingPathOrderAndPlaysATappedRow() throws Exception {
        download("a.mp4");
        File b = download("b.mp4");
        download("c.mp4");
        VS_MainActivity activity = launch();
        final RecyclerView list = activity.findViewById(R.id.recycler_viewdownload);
        // Once the third row has a holder, rows 0 to 2 can all be read.
        waitUntil(() -> list.findViewHolderForAdapterPosition(2) != null);
        // The files are created as a, b, c but listed as c, b, a, so the list is in descending
        // path order, not creation order.
        assertEquals("c.mp4 b.mp4 a.mp4", name(list, 0) + " " + name(list, 1) + " " + name(list, 2));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A tap from this tab carries no "Home" extra, yet the player below must still get the
        // local file's path.
        assertFalse(intent.hasExtra("Home"));
        VS_DisplayVideo display = Robolectric.buildActivity(VS_DisplayVideo.class, intent).setup().get();
        assertEquals(b.getPath(), shadowOf((VideoView) display.findViewById(R.id.video)).getVideoPath());
    }

    @Test
    public void anEmptyFolderShowsTheEmptyViewAndPullToRefreshListsANewFile() throws Exception {
        folder.mkdirs();
        VS_MainActivity activity = launch();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        // The pager's page 1 holds this tab; with an empty folder its empty view shows and the
        // list container stays gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.novideosdownloaded).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.videoShow).getVisibility());

        // This file is created after launch, so only a refresh can list it.
        download("new.mp4");
        final SwipeRefreshLayout swiper = activity.findViewById(R.id.swiper);
        final RecyclerView list = activity.findViewById(R.id.recycler_viewdownload);
        // A downward drag over the layout's full height, starting 10 pixels from the top, is
        // enough to start refreshing.
        drag(swiper, swiper.getWidth() / 2f, 10, swiper.getHeight());
        assertTrue(swiper.isRefreshing());
        // Robolectric draws nothing, so the spinner's view (the layout's last child) never hears that
        // its animation ended, which is where the layout calls its OnRefreshListener: tell it as a
        // draw would.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        // onAnimationEnd is protected in View, so setAccessible is needed before invoke.
        animationEnd.setAccessible(true);
        animationEnd.invoke(swiper.getChildAt(swiper.getChildCount() - 1));
        // The refresh must both list the new file and stop the spinner before the views are
        // checked.
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && !swiper.isRefreshing());
        assertEquals(View.GONE, activity.findViewById(R.id.novideosdownloaded).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videoShow).getVisibility());
    }
}
