/*
 * Lists downloaded videos from a list of file paths, each row showing a thumbnail and the file
 * name, and opens the player for a tapped row. The row index is passed on as "pos", which the
 * player looks up in VS_DownloadFragment.videoPaths, so that list and this one must hold the same
 * paths in the same order.
 */
package com.hd.video.status.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hd.video.status.R;
import com.hd.video.status.activities.VS_DisplayVideo;

import java.io.File;
import java.util.ArrayList;

/**
 * A row per downloaded video path; a tap plays it in VS_DisplayVideo.
 */
public class VS_DownloadAdapter extends RecyclerView.Adapter<VS_DownloadAdapter.ViewHolder> {

    private Context context;
    private ArrayList<String> paths;

    public VS_DownloadAdapter(Context context, ArrayList<String> paths, SwipeRefreshLayout swiper) {
        this.context = context;
        // Only a reference is kept; the caller's list stays the data source, and changes to it
        // show once the adapter is notified.
        this.paths = paths;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            name = itemView.findViewById(R.id.name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vs_download_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        File file = new File(paths.get(position));
        // Glide loads the file asynchronously into the recycled ImageView, replacing any earlier
        // request for that view.
        Glide.with(context).load(file).into(holder.thumbnail);
        holder.name.setText(file.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the "Home" extra, VS_DisplayVideo plays VS_DownloadFragment.videoPaths.get(pos).
                context.startActivity(new Intent(context, VS_DisplayVideo.class).putExtra("pos", position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's size at each call.
        return paths.size();
    }
}
