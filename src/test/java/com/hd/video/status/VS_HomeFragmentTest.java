/*
 * Tests the home list, which loads pages of 20 entries from the server's index.php and adds pages
 * as the list is scrolled. requests records the paths asked for, so each test checks which pages
 * were requested. serverFails turns every answer into an error, and totalPages is set to 1 in one
 * test so that there is only one page. Failures and a missing network are checked through toasts,
 * and row types are compared against the adapter's view-type values.
 */
package com.hd.video.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hd.video.status.adapter.VS_HomeAdapter;

import java.time.Duration;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class VS_HomeFragmentTest extends RunningApp {
    /**
     * The request path for a page, to which the page number is appended: PAGE + 2 asks for the
     * second page.
     */
    private static final String PAGE = "/index.php?&appname=imageapp&dataindex=2&size=20&page=";
    /**
     * The adapter's view-type values as these tests expect them.
     */
    private static final int ITEM = 0, LOADING = 1, AD = 2;
    private boolean serverFails;

    @Override
    MockResponse answer(HttpUrl url) {
        // With serverFails set, every request gets a 500, the first page's included.
        return serverFails ? new MockResponse().setResponseCode(500) : super.answer(url);
    }

    @Test
    public void firstPageHasAdRowsAndAFooterAndScrollingPagesUpToTheLast() throws Exception {
        final RecyclerView list = launch().findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter() != null);
        final VS_HomeAdapter adapter = (VS_HomeAdapter) list.getAdapter();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(requests.contains(PAGE + 1));
        // 21 rows: position 20 is the loading footer because more pages follow, and ad rows sit
        // among the first 20 (position 14 here, 7 below).
        assertEquals(21, adapter.getItemCount());
        assertEquals(ITEM, adapter.getItemViewType(6));
        assertEquals(AD, adapter.getItemViewType(14));
        assertEquals(LOADING, adapter.getItemViewType(20));

        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(7, 0);
        // The title view of the ad row at position 7 appears only once its ad has loaded, which
        // happens through the main looper.
        waitUntil(() -> list.findViewHolderForAdapterPosition(7) != null
                && list.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.native_ad_title) != null);
        TextView title = list.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.native_ad_title);
        assertEquals("Stand-in ad", title.getText().toString());
        // Two new holders bound at the two ad positions check that binding either position fills
        // in an ad title, not only the row on screen.
        RecyclerView.ViewHolder first = adapter.createViewHolder(list, AD), second = adapter.createViewHolder(list, AD);
        adapter.bindViewHolder(first, 7);
        adapter.bindViewHolder(second, 14);
        // The ad SDK's loadAd posts its callback to the main looper, so the looper must run before
        // the titles are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(first.itemView.findViewById(R.id.native_ad_title));
        assertNotNull(second.itemView.findViewById(R.id.native_ad_title));

        // A large scroll reaches the footer, which triggers the next page.
        list.scrollBy(0, 100000);
        // After page 2 there are 40 rows and position 39 is an item, not a footer, so page 2 is
        // the last page here.
        waitUntil(() -> adapter.getItemCount() == 40);
        assertTrue(requests.contains(PAGE + 2));
        // getItem returns the image URL of a row, here the last entry of page 2.
        assertEquals(server.url("/p/2-19.png").toString(), adapter.getItem(39));
        assertEquals(ITEM, adapter.getItemViewType(39));

        list.scrollBy(0, 100000);
        // Runs two seconds of posted work, so a third request would have been sent by now if the
        // list made one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(requests.contains(PAGE + 3));
    }

    @Test
    public void aSinglePageHasNoFooterAndAsksForNoMore() throws Exception {
        // With a single page there is no footer, so there are 20 rows, and scrolling to the end
        // requests nothing more.
        totalPages = 1;
        final RecyclerView list = launch().findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(requests.contains(PAGE + 2));
    }

    @Test
    public void aServerErrorStopsTheSpinnerAndSaysSo() throws Exception {
        serverFails = true;
        final View home = launch().findViewById(R.id.main_progress);
        waitUntil(() -> requests.size() >= 2 && home.getVisibility() == View.GONE);
        // The extra second lets a toast posted after the failure appear before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Could not load statuses", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineSaysSoAndStillAsks() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app shows the offline toast at launch, yet the test still
        // expects requests to be sent.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> requests.size() >= 2);
    }
}
