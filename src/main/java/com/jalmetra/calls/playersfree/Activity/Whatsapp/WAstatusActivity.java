/*
 * Shows a two-tab screen of image and video status fragments in a ViewPager tied to a TabLayout.
 * The screen also has a header action, a native ad panel, a button that opens another installed
 * app by package name, and a back path routed through an interstitial ad. onCreate inflates the
 * layout, then setupViews binds the views and listeners, then setupTabs wires the back button and
 * builds the pager.
 */
package com.jalmetra.calls.playersfree.Activity.Whatsapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.jalmetra.calls.playersfree.R;
import com.google.android.material.tabs.TabLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import com.jalmetra.calls.playersfree.ui.BaseActivity;
import com.jalmetra.calls.playersfree.utils.AdManager;
import com.jalmetra.calls.playersfree.utils.AppUtils;

import app.shared.core.lib.utils.GalleryState;
import core.video.player.app.activity.whatsapp.status.ImageStatusFragment;
import core.video.player.app.activity.whatsapp.status.VideoStatusFragment;

import java.util.ArrayList;
import java.util.List;

public class WAstatusActivity extends BaseActivity {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ImageView backButton;
    public ImageView whatsAppButton;

    private void setupViews() {
        findViewById(R.id.header_action)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.handleHeaderClick(WAstatusActivity.this);
                    }
                });

        this.tabLayout = findViewById(R.id.tab_layout);
        this.viewPager = findViewById(R.id.view_pager);
        this.backButton = findViewById(R.id.iv_back);
        this.whatsAppButton = findViewById(R.id.iv_whatsapp);


        // These three LinearLayouts are handed to AdManager.loadNativeAd as its layout, container
        // and placeholder, whatever their ids suggest.
        LinearLayout primaryContainer = findViewById(R.id.ll_privacy);
        LinearLayout primaryLayout = findViewById(R.id.ll_rate_us);
        LinearLayout primaryPlaceholder = findViewById(R.id.ll_share_us);
        // With the panel off, only primaryPlaceholder is hidden. primaryLayout and primaryContainer
        // keep their layout visibility.
        if (AdManager.nativeAdEnabled) {
            primaryPlaceholder.setVisibility(View.VISIBLE);
            // The call receives this activity and the three layouts in that order.
            AdManager.loadNativeAd(this, primaryLayout, primaryContainer, primaryPlaceholder, 0, false);
        } else {
            primaryPlaceholder.setVisibility(View.GONE);
        }

        this.whatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GalleryState.openApp is given the target app's package name.
                GalleryState.openApp(WAstatusActivity.this, "com.whatsapp");
            }
        });
    }

    private void setupTabs() {
        // setupTabs must run after setupViews, because backButton and viewPager are null until
        // setupViews assigns them.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through the overridden onBackPressed, so the toolbar back button and
                // system back both show the interstitial.
                WAstatusActivity.this.onBackPressed();
            }
        });
        setupViewPager(this.viewPager);
        // Called after the adapter is set so the tabs are built from the adapter's page titles.
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Insertion order fixes tab order: position 0 is Images and position 1 is Videos.
        adapter.addFragment(new ImageStatusFragment(), "Images");
        adapter.addFragment(new VideoStatusFragment(), "Videos");
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 1 keeps both fragments' views alive while switching
        // tabs.
        viewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only once the ad callback fires onComplete, whatever its boolean.
        // super.onBackPressed is never called.
        AdManager.showBackInterstitial(WAstatusActivity.this, new AdManager.AdCallback() {
            @Override
            public void onComplete(boolean b) {
                WAstatusActivity.this.finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wa_status);
        setupViews();
        setupTabs();
    }


    /**
     * fragments and titles are parallel lists that addFragment keeps in step. getItem and
     * getPageTitle index both lists by pager position, so an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        /**
         * Must be called before the adapter is given to the ViewPager, since getCount is read from
         * the lists' size.
         */
        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }
    }
}
