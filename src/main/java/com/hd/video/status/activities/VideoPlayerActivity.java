/*
 * Plays a video file handed in the intent and offers a Save button that copies it into a fixed
 * folder. Two static helpers serve other screens as well: play builds the shared video layout,
 * starts playback and returns the layout's action button for the caller to label, and saveTo
 * copies a file into a folder and reports the result in a toast.
 */
package com.hd.video.status.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.hd.video.status.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Plays a saved video status ("video", a File) and saves a copy of it into Pictures/StatusVideos/.
 */
public class VideoPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final File video = (File) getIntent().getSerializableExtra("video");
        // Playback goes through the file's path; the "video" extra must be a File.
        Button save = play(this, video.getPath());
        save.setText("Save");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the folder VS_HomeFragment names in STATUSVIDEOPATH
                saveTo(VideoPlayerActivity.this, video, Environment.getExternalStorageDirectory().getPath() + "/Pictures/StatusVideos/");
            }
        });
    }

    /**
     * Shows the video layout playing the path with a MediaController, and returns its action button.
     */
    static Button play(Activity activity, String path) {
        activity.setContentView(R.layout.vs_video);
        VideoView videoView = activity.findViewById(R.id.video);
        videoView.setMediaController(new MediaController(activity));
        videoView.setVideoPath(path);
        // Playback starts at once; the MediaController gives the user pause and seek.
        videoView.start();
        return activity.findViewById(R.id.action);
    }

    static void saveTo(Context context, File file, String folder) {
        // The copy keeps the source file's name, so saving twice overwrites the earlier copy.
        File copy = new File(folder, file.getName());
        try {
            // Creates the folder and any missing parents; an existing folder is left as is.
            copy.getParentFile().mkdirs();
            // The copy runs on the calling thread, which for both callers shown is the UI thread
            // handling a click.
            Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Toast.makeText(context, "Saved to " + copy.getPath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(context, "Could not save " + file.getName(), Toast.LENGTH_SHORT).show();
        }
    }
}
