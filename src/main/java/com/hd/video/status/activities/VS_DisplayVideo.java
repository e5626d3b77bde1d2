/*
 * Plays one video chosen by index from one of two shared lists, and for online entries adds a
 * button that downloads the video to external storage on a background thread. The "Home" extra
 * selects the list: with it the index reads VS_HomeFragment.Video, otherwise
 * VS_DownloadFragment.videoPaths, and the index must be valid for that list. The download reports
 * its outcome in a toast posted back to the UI thread.
 */
package com.hd.video.status.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.hd.video.status.fragment.VS_DownloadFragment;
import com.hd.video.status.fragment.VS_HomeFragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Plays entry "pos" of the online videos (with the "Home" extra, which also offers a download into
 * HDVideoStatus/) or of the downloaded ones.
 */
public class VS_DisplayVideo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pos = getIntent().getIntExtra("pos", 0);
        // Only the presence of "Home" matters, not its value.
        boolean home = getIntent().hasExtra("Home");
        final String video = home ? VS_HomeFragment.Video.get(pos) : VS_DownloadFragment.videoPaths.get(pos);
        // play sets the content view and returns the layout's action button, which this activity
        // relabels or hides.
        Button download = VideoPlayerActivity.play(this, video);
        if (!home) {
            download.setVisibility(View.GONE);
            return;
        }
        download.setText("Download");
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(video);
            }
        });
    }

    private void download(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(Environment.getExternalStorageDirectory(), "HDVideoStatus/" + Uri.parse(url).getLastPathSegment());
                String message = "Downloaded to " + file.getPath();
                try (InputStream in = new URL(url).openStream()) {
                    file.getParentFile().mkdirs();
                    // REPLACE_EXISTING lets a second download of the same name overwrite the
                    // first.
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    // A partial file left by a failed copy is removed, so it is not mistaken for a
                    // finished download.
                    file.delete();
                    message = "Download failed";
                }
                final String text = message;
                // Toasts are shown from the UI thread, not from this worker.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(VS_DisplayVideo.this, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
