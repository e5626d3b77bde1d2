/*
 * Image grid adapter that reuses its parent's binding but sends a tap to the home fragment with
 * the tapped position.
 */
package com.hd.video.status.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.hd.video.status.fragment.VS_HomeFragment;

import java.io.File;
import java.util.List;

/**
 * Shows thumbnails of image files and forwards taps to the owning home fragment.
 */
public class GalleryAdapter extends VideoGalleryAdapter {

    public GalleryAdapter(Context mContext, List<File> images, List<Boolean> clicked, Fragment fragment) {
        super(mContext, images, clicked, fragment);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The parent binds the row first; the listener set here replaces any the parent set. The
        // fragment must be a VS_HomeFragment, or the cast throws on a tap.
        super.onBindViewHolder(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VS_HomeFragment) fragment).setClickImage(position);
            }
        });
    }
}
