/*
 * Shows a list of video files as circular thumbnails and forwards taps to the host fragment. Glide
 * keys each thumbnail on the file's last-modified time, so a file changed at the same path gets a
 * new thumbnail instead of the cached one. The fragment passed in has to be a VS_HomeFragment,
 * because the click handler casts it and calls setClickVideo with the tapped position.
 */
package com.hd.video.status.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.hd.video.status.R;
import com.hd.video.status.fragment.VS_HomeFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

public class VideoGalleryAdapter extends RecyclerView.Adapter<VideoGalleryAdapter.MyViewHolder> {

    private Context mContext;

    private List<File> images;
    private boolean multimode;
    private List<Boolean> clicked;
    Fragment fragment;

    /**
     * Holder for one row: the circular thumbnail and the row container.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView thumbnail;
        public LinearLayout llVideoItem;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            llVideoItem = view.findViewById(R.id.llVideoItem);
        }
    }


    public VideoGalleryAdapter(Context mContext, List<File> images, List<Boolean> clicked, Fragment fragment) {
        this.mContext = mContext;
        this.images = images;
        this.clicked = clicked;
        this.fragment = fragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_thumbnail, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Holds only the file from the latest bind; the click handler uses the position captured at
     * bind time, not this field.
     */
    File file;

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        file = images.get(position);

        // Example: when a file is rewritten, its lastModified value changes, the signature no
        // longer matches the cached entry, and Glide decodes the file again.
        Glide.with(mContext)
                .load(file)
                .apply(new RequestOptions()
                        .signature(new ObjectKey(String.valueOf(file.lastModified())))).into(holder.thumbnail);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VS_HomeFragment homeFragment = (VS_HomeFragment) fragment;
                homeFragment.setClickVideo(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return images.size();
    }
}
