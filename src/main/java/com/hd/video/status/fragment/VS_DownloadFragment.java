/*
 * Lists the files in the HDVideoStatus folder on external storage in descending path order and
 * switches between an empty-state view and the list. getFromSdcard appends to the static
 * videoPaths list and builds a new VS_DownloadAdapter over it, so each caller clears the list
 * first, as swipe refresh and onResume do. onCreateView creates the list and scans, and onResume
 * scans again right after, so the clear keeps paths from doubling.
 */
package com.hd.video.status.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hd.video.status.R;
import com.hd.video.status.adapter.VS_DownloadAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class VS_DownloadFragment extends Fragment {


    RecyclerView mRecyclerView;
    // Absolute paths of the downloaded videos
    public static ArrayList<String> videoPaths;
    VS_DownloadAdapter adapter;
    SwipeRefreshLayout swiper;
    LinearLayout videoShow, novideosdownloaded;

    File[] listFile;
    File file;

    public VS_DownloadFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vs_fragment_download, container, false);

        swiper = view.findViewById(R.id.swiper);
        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cleared before the rescan because getFromSdcard only appends.
                videoPaths.clear();
                getFromSdcard();
                // The scan runs synchronously, so the spinner can stop right after it.
                swiper.setRefreshing(false);
            }
        });

        mRecyclerView = view.findViewById(R.id.recycler_viewdownload);

        videoShow = view.findViewById(R.id.videoShow);
        novideosdownloaded = view.findViewById(R.id.novideosdownloaded);

        // Made for each created view before the first scan; because the field is static, this
        // replaces any earlier list.
        videoPaths = new ArrayList<>();

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        mRecyclerView.setLayoutManager(linearLayoutManager);

        getFromSdcard();

        return view;
    }

    public void getFromSdcard() {
        // Points at the HDVideoStatus folder directly under the external storage root.
        file = new File(Environment.getExternalStorageDirectory(), "/HDVideoStatus/");

        // If the folder does not exist, no adapter is set and both the empty view and the list
        // view keep their visibility; the current adapter is told that its list was cleared.
        if (file.isDirectory()) {
            listFile = file.listFiles();
            // A folder that can't be listed shows as empty.
            if (listFile == null) listFile = new File[0];

            int length = listFile.length;
            if (length == 0) {
                novideosdownloaded.setVisibility(View.VISIBLE);
                videoShow.setVisibility(View.GONE);
            } else {
                novideosdownloaded.setVisibility(View.GONE);
                videoShow.setVisibility(View.VISIBLE);
            }

            // Each pass adds one path and sorts again; the second sort leaves the list in
            // descending string order, so paths ending a.mp4, c.mp4 and b.mp4 end up as c, b, a.
            for (int i = 0; i < listFile.length; i++) {
                videoPaths.add(listFile[i].getAbsolutePath());
                Collections.sort(videoPaths);
                Collections.sort(videoPaths, Collections.reverseOrder());
            }

            // Every scan builds a new adapter, and the adapter also gets the refresh layout.
            adapter = new VS_DownloadAdapter(getActivity(), videoPaths, swiper);
            mRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        Log.v("OUTIF", "GONEOUT");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans each time the fragment resumes, which picks up files downloaded in the meantime.
        videoPaths.clear();
        getFromSdcard();
    }

}
