package com.hd.video.status;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.hd.video.status.activities.VS_MainActivity;
import com.hd.video.status.adapter.VS_HomeAdapter;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would, against the API server that -Dapi.url names (by default the
 * stand-in of stubs/server on this machine): launches VS_MainActivity, lets the first page and its
 * pictures arrive, writes the screen to target/screenshot.png and prints the Home list. Not a *Test
 * class, so a plain `mvn test` skips it; the README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        VS_MainActivity activity = Robolectric.buildActivity(VS_MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int tries = 0; tries < 100 && list.getAdapter() == null; tries++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        for (int tries = 0; tries < 30; tries++) { // the pictures, through Glide's threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        File png = Screens.capture(activity.getWindow().getDecorView(),
                new File(System.getProperty("screenshot", "target/screenshot.png")));
        System.out.println("Screen written to " + png.getAbsolutePath());
        VS_HomeAdapter adapter = (VS_HomeAdapter) list.getAdapter();
        if (adapter == null) {
            System.out.println("Home list: empty, no answer from the API server");
            return;
        }
        System.out.println("Home list: " + adapter.getItemCount() + " rows");
        String[] kinds = {"status", "loading footer", "ad"};
        for (int position = 0; position < adapter.getItemCount(); position++) {
            int kind = adapter.getItemViewType(position);
            System.out.println("  " + position + ": " + kinds[kind] + (kind == 0 ? " " + adapter.getItem(position) : ""));
        }
    }
}
