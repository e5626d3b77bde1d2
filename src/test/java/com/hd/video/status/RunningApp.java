/*
 * Base for Robolectric tests that launch the main activity against a local MockWebServer. Before
 * each test the server starts and ApiClient is pointed at it through the api.url system property,
 * which makes the app's Retrofit client rebuild for the new address. The server records every
 * request path and answers the two list queries with generated JSON whose video URLs return a
 * short text body. Subclasses launch the activity, drive it with drag, and wait on conditions with
 * waitUntil while the main looper is advanced by hand.
 */
package com.hd.video.status;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.hd.video.status.activities.VS_MainActivity;
import com.hd.video.status.api.ApiClient;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the launcher against a test API server: imageapp/2 has totalPages pages of 20 pictures,
 * hdvideostatus/2 has 60 videos at /v/N.mp4, each served as "video N".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {
    final MockWebServer server = new MockWebServer();
    /**
     * A thread-safe list, because the dispatcher adds from server threads while the test reads it.
     */
    final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Subclasses can change this before launching to vary how many pages the picture list reports.
     */
    int totalPages = 2;

    @Before
    public void startServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request.getPath());
                return answer(request.getRequestUrl());
            }
        });
        server.start();
        // Set after start, since server.url needs the port the server was given.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/").toString());
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    MockResponse answer(HttpUrl url) {
        // E.g. /v/7.mp4 has path segments "v" and "7.mp4", so the body is "video 7.mp4".
        if (url.encodedPath().startsWith("/v/")) {
            return new MockResponse().setBody("video " + url.pathSegments().get(1));
        }
        // Only /index.php answers with list JSON; every other path, including the picture URLs
        // under /p/, gets 404.
        if (!url.encodedPath().equals("/index.php")) {
            return new MockResponse().setResponseCode(404);
        }
        boolean pictures = "imageapp".equals(url.queryParameter("appname"));
        // Picture requests must carry a page parameter; video requests are always treated as page
        // 1.
        int page = pictures ? Integer.parseInt(url.queryParameter("page")) : 1;
        StringBuilder data = new StringBuilder();
        // E.g. picture page 2 lists /p/2-0.png to /p/2-19.png, while the video list always holds
        // 60 entries, /v/0.mp4 to /v/59.mp4, all absolute URLs on this server.
        for (int i = 0; i < (pictures ? 20 : 60); i++) {
            data.append(i == 0 ? "\"" : ",\"").append(server.url(pictures ? "/p/" + page + "-" + i + ".png" : "/v/" + i + ".mp4")).append('"');
        }
        // With the default totalPages of 2 the settings report 20 per page and 40 records over 2
        // pages; record_per_page and current_page are sent as strings, the two counts as numbers.
        return new MockResponse().setBody("{\"data\":[" + data + "],\"settings\":{\"record_per_page\":\"20\",\"number_of_records\":"
                + 20 * totalPages + ",\"current_page\":\"" + page + "\",\"total_page\":" + totalPages + "}}");
    }

    /** A finger put down on the view at (x, fromY), moved to toY and lifted. */
    static void drag(View view, float x, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Four evenly spaced moves 10 ms apart, e.g. from 1000 to 200 they pass 800, 600, 400 and
        // 200, before the lift at 50 ms.
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * step, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * step / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, toY, 0));
    }

    static VS_MainActivity launch() {
        // setup drives the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(VS_MainActivity.class).setup().get();
    }

    /** Lets the main looper and the app's threads run until done, for ten seconds at most. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // Fails the test once ten seconds pass without done becoming true.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advances the paused main looper so posted callbacks, such as Retrofit's, run; the
            // sleep gives worker threads time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
