/*
 * Launcher screen holding two pages in one ViewPager: page 0 is the Home fragment and page 1 the
 * Downloads fragment, titled for the tab strip.
 */
package com.hd.video.status.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.hd.video.status.R;
import com.hd.video.status.fragment.VS_DownloadFragment;
import com.hd.video.status.fragment.VS_HomeFragment;

/**
 * The launcher: Home and Downloads as two pages under a tab strip.
 */
public class VS_MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vs_main);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives Downloads; getCount limits positions to 0 and 1.
                // FragmentPagerAdapter calls getItem only when it has no fragment yet for that
                // page.
                return position == 0 ? new VS_HomeFragment() : new VS_DownloadFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Home" : "Downloads";
            }
        });
    }
}
