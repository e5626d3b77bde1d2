/*
 * Tests the two tabs that show files from the statuses folder under external storage. status()
 * writes files with chosen modification times, launch() opens the main activity, and tap() clicks
 * a laid-out row and returns the activity that the click started. Each test then builds that
 * activity from the returned intent with Robolectric and checks what it saves, shares or plays.
 * The steps run in that order: create the files, launch, tap, then build.
 */
package com.hd.video.status;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.hd.video.status.activities.ShareImage;
import com.hd.video.status.activities.VS_MainActivity;
import com.hd.video.status.activities.VideoPlayerActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StatusTabsTest extends RunningApp {
    /**
     * The folder the main activity reads statuses from, as these tests set it up; saved copies are
     * checked under the same external storage root.
     */
    private final File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");

    /**
     * Writes a file whose content is its own name, so each file's bytes differ and a saved copy
     * can be matched by content. modified sets the time the lists sort by, in milliseconds:
     * 3000000 ranks as newer than 2000000.
     */
    private File status(String name, long modified) throws IOException {
        File file = new File(statuses, name);
        // mkdirs creates the folder on first use; on later calls it returns false, which is
        // ignored.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), name.getBytes());
        file.setLastModified(modified);
        return file;
    }

    /** Taps the thumbnail at the position in the list, once it is laid out, and returns what it starts. */
    private static Intent tap(VS_MainActivity activity, final RecyclerView list, final int position) throws Exception {
        // A view holder exists only after the RecyclerView lays the row out, which may come after
        // launch returns, so clicking earlier would hit null.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Returns null if the click started nothing; Robolectric removes the intent it returns, so
        // each tap's intent can be read only once.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void imageTabListsImagesNewestFirstAndSharesOrSavesTheOneTapped() throws Exception {
        // note.txt and clip.mp4 are newer than every image but must not appear in the image tab,
        // so these files test the filtering as well as the order.
        File old = status("old.jpg", 1000000), mid = status("mid.jpeg", 2000000), fresh = status("new.png", 3000000);
        status("note.txt", 4000000);
        status("clip.mp4", 5000000);
        VS_MainActivity activity = launch();

        // Newest first, the order is new.png (3000000), mid.jpeg (2000000), then old.jpg
        // (1000000), so position 1 is mid.jpeg.
        Intent intent = tap(activity, activity.findViewById(R.id.recycler_viewstatus), 1);
        // The whole newest-first list goes to the image screen with the tapped position, not just
        // the one file.
        assertEquals(Arrays.asList(fresh, mid, old), intent.getSerializableExtra("images"));
        assertEquals(1, intent.getIntExtra("position", -1));
        // setup() runs the create, start and resume steps, so the save and share buttons are bound
        // before they are clicked.
        ShareImage share = Robolectric.buildActivity(ShareImage.class, intent).setup().get();

        share.findViewById(R.id.save).performClick();
        // Saving copies the tapped file under the same name into the pictures folder, byte for
        // byte.
        assertArrayEquals(Files.readAllBytes(mid.toPath()),
                Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "Pictures/StatusPictures/mid.jpeg").toPath()));
        share.findViewById(R.id.share).performClick();
        // The share button starts an intent that wraps the send intent in EXTRA_INTENT, as a
        // chooser does, so the send intent is read from there.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream URI must end in the tapped file's name.
        assertEquals("mid.jpeg", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    @Test
    public void videoTabListsVideosNewestFirstAndPlaysOrSavesTheOneTapped() throws Exception {
        status("a.mp4", 1000000);
        // b.mkv is the newest video; c.png is newer still but is an image, so it must not push
        // b.mkv from position 0 of the video list.
        File b = status("b.mkv", 2000000);
        status("c.png", 3000000);
        VS_MainActivity activity = launch();
        TextView imageLabel = activity.findViewById(R.id.imagestatus), videoLabel = activity.findViewById(R.id.videostatus);

        // Switching tabs hides the image panel, shows the video panel and swaps the label colors;
        // the inactive label takes the gray color resource.
        videoLabel.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rel_image_status).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_video_status).getVisibility());
        assertEquals(Color.parseColor("#5E2F72"), videoLabel.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.gray), imageLabel.getCurrentTextColor());

        Intent intent = tap(activity, activity.findViewById(R.id.recycler_viewvideos), 0);
        // Unlike the image tab, the video tab passes only the single tapped file, not the list.
        assertEquals(b, intent.getSerializableExtra("video"));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // Nothing plays under Robolectric, but the VideoView shadow records the path the player
        // set, which must be the tapped file's own path.
        assertEquals(b.getPath(), shadowOf((VideoView) player.findViewById(R.id.video)).getVideoPath());
        player.findViewById(R.id.action).performClick();
        // The action button saves a copy under the same name into the videos folder.
        assertArrayEquals(Files.readAllBytes(b.toPath()),
                Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "Pictures/StatusVideos/b.mkv").toPath()));

        // Switching back restores the image panel and its label color, so the switch works in both
        // directions.
        imageLabel.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_image_status).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rel_video_status).getVisibility());
        assertEquals(Color.parseColor("#5E2F72"), imageLabel.getCurrentTextColor());
    }

    @Test
    public void anEmptyFolderShowsBothEmptyViews() {
        // The folder exists but holds no files, and both empty views must show at once without
        // either tab being tapped.
        statuses.mkdirs();
        VS_MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noimagesfound).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.novideosfound).getVisibility());
    }
}
