/*
 * Tests the screen that plays an online video from the home list. tapOnlineRow launches the main
 * activity, waits for the home list and its data, clicks a row and builds the player from the
 * intent the click started. One test plays and downloads a video that the server serves. The other
 * downloads from a path that is answered with 404.
 */
package com.hd.video.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.VideoView;

import com.hd.video.status.activities.VS_DisplayVideo;
import com.hd.video.status.activities.VS_MainActivity;
import com.hd.video.status.fragment.VS_HomeFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class VS_DisplayVideoTest extends RunningApp {

    @Override
    MockResponse answer(HttpUrl url) {
        // Only the path of the second video gets a 404; every other URL, the list included, gets
        // the inherited answer.
        return url.encodedPath().equals("/v/2.mp4") ? new MockResponse().setResponseCode(404) : super.answer(url);
    }

    /** Taps the online row at the position and opens what the tap starts. */
    private VS_DisplayVideo tapOnlineRow(final int position) throws Exception {
        // Video is static and outlives an activity, so it is cleared before launching; otherwise
        // the wait below could pass on data left by an earlier test.
        VS_HomeFragment.Video = null;
        VS_MainActivity activity = launch();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter() != null && VS_HomeFragment.Video != null);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        // The row gets a view holder only after the layout pass that follows the scroll.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent must carry the row's position as "pos".
        assertEquals(position, intent.getIntExtra("pos", -1));
        return Robolectric.buildActivity(VS_DisplayVideo.class, intent).setup().get();
    }

    @Test
    public void anOnlineRowPlaysItsVideoAndDownloadSavesIt() throws Exception {
        VS_DisplayVideo display = tapOnlineRow(1);
        VideoView video = display.findViewById(R.id.video);
        // Row 1 streams straight from /v/1.mp4 on the test server, by URL.
        assertEquals(server.url("/v/1.mp4").toString(), shadowOf(video).getVideoPath());

        display.findViewById(R.id.action).performClick();
        // The download finishes asynchronously and ends with a toast, so the toast marks when the
        // file can be read.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        File saved = new File(Environment.getExternalStorageDirectory(), "HDVideoStatus/1.mp4");
        // The saved file must hold exactly the body served for /v/1.mp4.
        assertEquals("video 1.mp4", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aFailedDownloadLeavesNoFileAndSaysSo() throws Exception {
        VS_DisplayVideo display = tapOnlineRow(2);
        display.findViewById(R.id.action).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // A 404 must give this toast and leave no file, not even a partial one, in the download
        // folder.
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "HDVideoStatus/2.mp4").exists());
    }
}
