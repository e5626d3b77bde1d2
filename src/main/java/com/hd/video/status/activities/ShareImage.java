/*
 * Shows a swipeable full-screen gallery of image files passed in the intent, opening on the
 * requested page, with buttons to share or save whichever image is on screen. The images list read
 * in onCreate backs both the pager adapter and shown(), so both buttons act on the page the pager
 * currently shows. The list must be set before the adapter is attached, since getCount reads it.
 */
package com.hd.video.status.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hd.video.status.R;
import com.hd.video.status.fragment.VS_HomeFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages through the saved image statuses ("images"), starting at "position"; shares or saves the
 * one shown.
 */
public class ShareImage extends Activity {

    private ArrayList<File> images;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_image);
        // The "images" extra must carry an ArrayList of File; the page count and both button
        // actions depend on it.
        images = (ArrayList<File>) getIntent().getSerializableExtra("images");
        pager = findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The key object for each page is the ImageView that instantiateItem returns, so
                // identity is the match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ShareImage.this);
                // Glide loads the file asynchronously into the new view; the pager keeps only
                // pages near the current one and hands the rest to destroyItem.
                Glide.with(ShareImage.this).load(images.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Without a "position" extra the pager opens on the first image.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FileProvider turns the file into a content URI under this authority; the
                // read-permission flag below lets the receiving app open it.
                Uri uri = FileProvider.getUriForFile(ShareImage.this, "com.hd.video.status.provider", shown());
                Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(send, "Share"));
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayerActivity.saveTo(ShareImage.this, shown(), VS_HomeFragment.STATUSIMAGEPATH);
            }
        });
    }

    private File shown() {
        // The current page index maps straight into images, because the adapter builds page n from
        // images.get(n).
        return images.get(pager.getCurrentItem());
    }
}
