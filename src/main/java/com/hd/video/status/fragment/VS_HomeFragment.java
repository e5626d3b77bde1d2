/*
 * Shows three lists: a vertical, paged list of strings fetched from a remote API, and two
 * horizontal lists of image and video files read from a local status media folder on external
 * storage. onCreateView finds the views and wires the image and video tabs. It then scans the
 * folder synchronously through fetchImages and fetchVideos before building each adapter, and
 * enqueues two Retrofit calls. Paging state (currentPage, TOTAL_PAGES, isLoading, isLastPage) is
 * shared by the first-page callback, the scroll listener and loadNextPage. The adapters call back
 * into setClickImage and setClickVideo with a list position.
 */
package com.hd.video.status.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.hd.video.status.R;
import com.hd.video.status.activities.ShareImage;
import com.hd.video.status.activities.VideoPlayerActivity;
import com.hd.video.status.adapter.GalleryAdapter;
import com.hd.video.status.adapter.VS_HomeAdapter;
import com.hd.video.status.adapter.VideoGalleryAdapter;
import com.hd.video.status.api.ApiClient;
import com.hd.video.status.api.ApiInterface;
import com.hd.video.status.api.Example;
import com.hd.video.status.api.Settings;
import com.hd.video.status.utils.PaginationScrollListener;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VS_HomeFragment extends Fragment {

    private static final String TAG = "VS_HomeFragment";
    public static String STATUSIMAGEPATH;
    /**
     * Static, so every new instance overwrites it in the constructor; fetchImages reads it to
     * locate the folder it scans.
     */
    public static String WSTATUSPATH;
    View view;
    RecyclerView mRecyclerView;
    VS_HomeAdapter adapter;
    ProgressBar progressBar;
    public LinearLayoutManager linearLayoutManager;

    // Image Status
    public LinearLayoutManager videoLayoutManager;
    /**
     * Replaced by fetchImages with a newest-first list, then handed to GalleryAdapter and
     * serialized into the ShareImage intent; the adapter keeps whatever list object exists when it
     * is constructed.
     */
    public ArrayList<File> imagesFile;
    GalleryAdapter mAdapter;
    /**
     * One false per file, rebuilt by each scan that finds files, and null if neither scan finds
     * any. Each adapter receives the reference current at its construction, so the video adapter
     * gets the image flags when fetchVideos finds no videos.
     */
    public ArrayList<Boolean> clicked;

    private RelativeLayout rel_image_status, rel_video_status;
    TextView imagestatus, videostatus;
    public boolean multimode;

    RecyclerView recycler_viewstatus;


    // Video Status
    public String STATUSVIDEOPATH = Environment.getExternalStorageDirectory().getPath() + "/Pictures/StatusVideos/";
    /**
     * Same folder as WSTATUSPATH; images and videos are told apart only by file extension.
     */
    public String WSTATUVIDEOSPATH = Environment.getExternalStorageDirectory().getPath() + "/WhatsApp/Media/.Statuses/";

    /**
     * Static and replaced by each successful response to the second API call; it stays null until
     * then and no view in this class reads it.
     */
    public static ArrayList<String> Video;
    public ArrayList<File> videoFile;

    VideoGalleryAdapter videoGalleryAdapter;
    public LinearLayoutManager imageLayoutManager;


    RecyclerView recycler_viewvideos;

    private static final int PAGE_START = 1;
    /**
     * True from loadMoreItems until loadNextPage gets a response or fails; the scroll listener
     * reads it through isLoading().
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Starts at 2 and is replaced by the server's total page count from the first response; both
     * the footer decision and getTotalPageCount use it.
     */
    private int TOTAL_PAGES = 2;
    private int currentPage = PAGE_START;

    /**
     * Recomputes the two static paths on every instantiation from the current external storage
     * root.
     */
    public VS_HomeFragment() {
        STATUSIMAGEPATH = Environment.getExternalStorageDirectory().getPath() + "/Pictures/StatusPictures/";
        WSTATUSPATH = Environment.getExternalStorageDirectory().getPath() + "/WhatsApp/Media/.Statuses/";
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.vs_fragment_home, container, false);

        rel_image_status = view.findViewById(R.id.rel_image_status);
        rel_video_status = view.findViewById(R.id.rel_video_status);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        recycler_viewstatus = view.findViewById(R.id.recycler_viewstatus);
        progressBar = view.findViewById(R.id.main_progress);


        // Video and Image Status
        videostatus = view.findViewById(R.id.videostatus);
        imagestatus = view.findViewById(R.id.imagestatus);

        // Video Status
        recycler_viewvideos = view.findViewById(R.id.recycler_viewvideos);

        // These must be found before fetchImages and fetchVideos run, because both scans set their
        // visibility.
        novideosfound = view.findViewById(R.id.novideosfound);
        noimagesfound = view.findViewById(R.id.noimagesfound);




        // Plays the entrance animation on the image list, matching the image panel being the one
        // shown at start.
        YoYo.with(Techniques.BounceInRight)
                .duration(1000)
                .repeat(0)
                .playOn(recycler_viewstatus);


        // Highlights the image tab, hides the video panel, shows the image panel and replays the
        // animation on the image list.
        imagestatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videostatus.setTextColor(getResources().getColor(R.color.gray));
                imagestatus.setTextColor(getResources().getColor(R.color.purple));
                rel_video_status.setVisibility(View.GONE);
                rel_image_status.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.BounceInRight)
                        .duration(1000)
                        .repeat(0)
                        .playOn(recycler_viewstatus);
            }
        });

        // Mirror of the image tab: the colours and visibilities swap and the video list is
        // animated instead.
        videostatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videostatus.setTextColor(getResources().getColor(R.color.purple));
                imagestatus.setTextColor(getResources().getColor(R.color.gray));
                rel_image_status.setVisibility(View.GONE);
                rel_video_status.setVisibility(View.VISIBLE);

                YoYo.with(Techniques.BounceInRight)
                        .duration(1000)
                        .repeat(0)
                        .playOn(recycler_viewvideos);
            }
        });

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Kept in a field because the pagination listener is built from this same manager.
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);


        // Only warns; both requests below are still enqueued while offline.
        if (!isConnected()) {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }


        // Image Status
        recycler_viewstatus.setHasFixedSize(true);
        imagesFile = new ArrayList<>();
        // Must run before the adapter is built, since it replaces both imagesFile and clicked
        // rather than filling the existing lists.
        fetchImages();
        mAdapter = new GalleryAdapter(getActivity(), imagesFile, clicked, VS_HomeFragment.this);
        imageLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_viewstatus.setLayoutManager(imageLayoutManager);
        recycler_viewstatus.setItemAnimator(new DefaultItemAnimator());
        recycler_viewstatus.setAdapter(mAdapter);

        recycler_viewvideos.setHasFixedSize(true);
        videoFile = new ArrayList<>();
        // Video Status
        fetchVideos();
        videoGalleryAdapter = new VideoGalleryAdapter(getActivity(), videoFile, clicked, VS_HomeFragment.this);
        videoLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_viewvideos.setLayoutManager(videoLayoutManager);
        recycler_viewvideos.setItemAnimator(new DefaultItemAnimator());
        recycler_viewvideos.setAdapter(videoGalleryAdapter);



        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Requests the first page (currentPage is 1) with a page size of 20.
        Call<Example> call = apiInterface.getImageData("imageapp", "2", 20, currentPage);
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                // An empty body goes through onFailure, which hides the spinner and shows the
                // error toast.
                if (response.body() == null) {
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }
                ArrayList<String> data = (ArrayList) response.body().getData();

                Settings settings = response.body().getSettings();
                // The server total drives both getTotalPageCount and the footer check below.
                TOTAL_PAGES = settings.getTotalPage();

                Log.d("ResponseLOG", String.valueOf(data));
                adapter = new VS_HomeAdapter(getActivity(), data);

                mRecyclerView.setAdapter(adapter);


                // Added only after the first page succeeds, so a failed first load leaves the list
                // without paging.
                mRecyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
                    @Override
                    protected void loadMoreItems() {
                        // The page is advanced before the request is sent; onFailure in
                        // loadNextPage steps it back.
                        isLoading = true;
                        currentPage += 1;

                        // short delay before loading the next page
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadNextPage();
                            }
                        }, 1000);
                    }

                    @Override
                    public int getTotalPageCount() {
                        return TOTAL_PAGES;
                    }

                    @Override
                    public boolean isLastPage() {
                        return isLastPage;
                    }

                    @Override
                    public boolean isLoading() {
                        return isLoading;
                    }
                });


                progressBar.setVisibility(View.GONE);
                // After the first response currentPage is 1, so a footer is added only when the
                // server reports more pages. A count of 0 or 1 marks the last page at once.
                if (currentPage < TOTAL_PAGES) adapter.addLoadingFooter();
                else isLastPage = true;



            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Could not load statuses", Toast.LENGTH_SHORT).show();
            }
        });

        // Uses the two-argument overload; the result is only stored in the static Video list.
        Call<Example> videoCall = apiInterface.getImageData("hdvideostatus", "2");
        videoCall.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                // An empty body is ignored, and Video keeps its previous value.
                if (response.body() == null) return;
                Video = (ArrayList) response.body().getData();
                Log.v("ListSize", String.valueOf(Video.size()));
                Log.v("ListVideoURL", String.valueOf(Video));
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {

            }
        });


        return view;
    }

    /**
     * Sends the whole image list as a Serializable along with the tapped index, so the next screen
     * can page through every status.
     */
    public void setClickImage(int position) {
        Intent intent = new Intent(getActivity(), ShareImage.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("images", imagesFile);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    public void setClickVideo(int position) {
        // Passes the tapped File as a Serializable extra together with its index in videoFile.
        startActivity(new Intent(getContext(), VideoPlayerActivity.class).putExtra("video", videoFile.get(position)).putExtra("position", position));
    }

    /**
     * Runs with currentPage already advanced by loadMoreItems and requests that page with the same
     * arguments as the first call.
     */
    private void loadNextPage() {

        Log.d(TAG, "loadNextPage: " + currentPage);

        ApiClient.getClient()
                .create(ApiInterface.class).
                getImageData("imageapp", "2", 20, currentPage)
                .enqueue(new Callback<Example>() {
                    @Override
                    public void onResponse(Call<Example> call, Response<Example> response) {
                        if (response.body() == null) {
                            onFailure(call, new Exception("HTTP " + response.code()));
                            return;
                        }
                        // The footer is removed before the results are appended so that any new
                        // footer ends up after them.
                        adapter.removeLoadingFooter();
                        isLoading = false;

                        List<String> results = fetchResults(response);
                        adapter.addAll((ArrayList) results);

                        // With TOTAL_PAGES 3, page 2 gets a footer and page 3 sets isLastPage; the
                        // equality check means a page number past the total would keep adding
                        // footers.
                        if (currentPage != TOTAL_PAGES) adapter.addLoadingFooter();
                        else isLastPage = true;
                    }

                    @Override
                    public void onFailure(Call<Example> call, Throwable t) {
                        // The same page is asked for again on the next scroll to the end.
                        isLoading = false;
                        currentPage -= 1;
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Reads the body without a null check; it is only called after loadNextPage has rejected a
     * null body.
     */
    private List<String> fetchResults(Response<Example> response) {
        Example example = response.body();
        return example.getData();
    }

    /**
     * Returns true only when an active network exists and reports both available and connected;
     * any exception is logged and leaves the result false.
     */
    public boolean isConnected() {

        boolean connected = false;
        ConnectivityManager connectivityManager;
        try {
            connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isAvailable() &&
                    networkInfo.isConnected();
            return connected;

        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return connected;
    }


    // Image Status
    @SuppressLint("WrongConstant")
    private void fetchImages() {
        // Both branches below run the same scan; the else branch first creates the folder.
        File targetDirector = new File(WSTATUSPATH);
        if (targetDirector.exists() && targetDirector.isDirectory()) {
            try {
                final File[] files = targetDirector.listFiles();
                // A null listing throws inside the try, and the catch leaves imagesFile and
                // clicked as they were.
                Log.e("files ", " : " + files.length);
                // Counts every entry, so a folder holding only non-image files passes this check
                // and is then caught by the filtered check below.
                if (files.length == 0) {
                    noimagesfound.setVisibility(View.VISIBLE);
                } else {
                    noimagesfound.setVisibility(View.GONE);
                    File[] allFiles = targetDirector.listFiles(new FilenameFilter() {
                        public boolean accept(File dir, String name) {
                            // The extension match is case-sensitive, so a name ending in ".JPG" is
                            // left out.
                            return ((name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")));

                        }
                    });

                    if (allFiles.length == 0) {
                        noimagesfound.setVisibility(View.VISIBLE);
                    } else {
                        noimagesfound.setVisibility(View.GONE);
                    }

                    Arrays.sort(allFiles, new Comparator<File>() {
                        @Override
                        public int compare(File object1, File object2) {
                            // Compares the second file's time first, giving descending order:
                            // files modified at 200 and 100 sort as 200, then 100.
                            return Long.valueOf(object2.lastModified()).compareTo(object1.lastModified());
                        }
                    });

                    // most recent first
                    imagesFile = new ArrayList<>(Arrays.asList(allFiles));

                    // Keeps one selection flag per image, index-aligned with imagesFile.
                    clicked = new ArrayList<>(imagesFile.size());
                    for (int i = 0; i < imagesFile.size(); i++) {
                        clicked.add(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A newly created folder has no entries to list; if creation fails, the listing is
            // null and the catch block handles the exception.
            targetDirector.mkdirs();
            try {
                final File[] files = targetDirector.listFiles();
                Log.e("files ", " : " + files.length);
                if (files.length == 0) {
                    noimagesfound.setVisibility(View.VISIBLE);
                } else {
                    noimagesfound.setVisibility(View.GONE);
                    File[] allFiles = targetDirector.listFiles(new FilenameFilter() {
                        public boolean accept(File dir, String name) {
                            return ((name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")));

                        }
                    });

                    if (allFiles.length == 0) {
                        noimagesfound.setVisibility(View.VISIBLE);
                    } else {
                        noimagesfound.setVisibility(View.GONE);
                    }

                    Arrays.sort(allFiles, new Comparator<File>() {
                        @Override
                        public int compare(File object1, File object2) {
                            return Long.valueOf(object2.lastModified()).compareTo(object1.lastModified());
                        }
                    });

                    // most recent first
                    imagesFile = new ArrayList<>(Arrays.asList(allFiles));

                    clicked = new ArrayList<>(imagesFile.size());
                    for (int i = 0; i < imagesFile.size(); i++) {
                        clicked.add(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Assigned in onCreateView before either scan runs, since both scans write their visibility.
     */
    LinearLayout noimagesfound, novideosfound;

    private void fetchVideos() {
        File targetDirector = new File(WSTATUVIDEOSPATH);
        // Creates the folder when it is absent, so the check below passes whenever creation
        // succeeds.
        if (!targetDirector.exists()) {
            targetDirector.mkdirs();
        }
        if (targetDirector.exists() && targetDirector.isDirectory()) {
            File[] allFiles = targetDirector.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    // Case-sensitive like the image filter; only lowercase ".mp4" and ".mkv" names
                    // are kept.
                    return (name.endsWith(".mp4") || name.endsWith(".mkv"));
                }
            });
            // A folder that can't be listed shows as empty.
            if (allFiles == null) allFiles = new File[0];
            if (allFiles.length == 0) {
                novideosfound.setVisibility(View.VISIBLE);
            } else {
                novideosfound.setVisibility(View.GONE);
                Arrays.sort(allFiles, new Comparator<File>() {
                    @Override
                    public int compare(File object1, File object2) {
                        // Same descending-by-modification-time order as the image list.
                        return Long.valueOf(object2.lastModified()).compareTo(object1.lastModified());
                    }
                });

                // most recent first
                videoFile = new ArrayList<>(Arrays.asList(allFiles));

                // Overwrites the flag list built by fetchImages, but only when videos are found;
                // the image adapter has already been given the older list.
                clicked = new ArrayList<>(videoFile.size());
                for (int i = 0; i < videoFile.size(); i++) {
                    clicked.add(false);
                }
            }
        }
    }




}
