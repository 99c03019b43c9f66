/*
 * Shows one button per social platform and sends each tap to a listing screen for that platform.
 * Each platform listener calls openPlatformListing, which calls openListing; that method waits for
 * AdManager's interstitial callback before starting ImageAndVideoListingActivity with the platform
 * tag. onCreate has to set the layout before setupViews looks up views, and setupViews has to run
 * before setupClickListeners, because the listeners are attached to the fields it fills. Back also
 * waits for an ad callback before the activity finishes.
 */
package com.jalmetra.calls.playersfree.Activity.Download;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalmetra.calls.playersfree.R;

import com.jalmetra.calls.playersfree.utils.AdManager;
import com.jalmetra.calls.playersfree.utils.AppUtils;
import com.jalmetra.calls.playersfree.ui.BaseActivity;

public class DownloadActivity extends BaseActivity {

    /**
     * These button fields are null until setupViews assigns them, and setupClickListeners
     * dereferences every one, so calling it first would throw a NullPointerException.
     */
    public ImageView facebookButton;
    public ImageView instagramButton;
    public ImageView backButton;
    public ImageView whatsappButton;
    public ImageView twitterButton;
    public ImageView tiktokButton;
    public ImageView shareChatButton;

    /**
     * Binds the header button and the platform buttons, then requests two native ads. The large
     * one gets false as its last argument, where StartActivity passes true.
     */
    private void setupViews() {
        RelativeLayout premiumBtn = findViewById(R.id.UJ);
        premiumBtn.setOnClickListener(v -> AppUtils.handleHeaderClick(DownloadActivity.this));
        
        facebookButton = findViewById(R.id.ru);
        instagramButton = findViewById(R.id.xu);
        whatsappButton = findViewById(R.id.Mu);
        twitterButton = findViewById(R.id.Ju);
        tiktokButton = findViewById(R.id.Iu);
        shareChatButton = findViewById(R.id.Gu);
        backButton = findViewById(R.id.mu);
        
        LinearLayout startAdContainer = findViewById(R.id.xx);
        AdManager.loadNativeAd(this, findViewById(R.id.fx), startAdContainer, findViewById(R.id.Uw), 0, false);
        
        LinearLayout backgroundAdContainer = findViewById(R.id.wx);
        AdManager.loadLargeNativeAd(this, findViewById(R.id.ex), backgroundAdContainer, findViewById(R.id.Tw), 0, false);
    }

    // Shows an interstitial, then opens the listing for the given platform
    private void openListing(String name) {
        // Navigation lives inside onComplete, so the listing opens only after the ad manager
        // reports completion; isAdClicked is ignored.
        AdManager.showInterstitial(this, new AdManager.AdCallback() {
            @Override
            public void onComplete(boolean isAdClicked) {
                // For example, a tap on tiktokButton ends here with "TIKTOK" stored under the
                // "Name" extra.
                startActivity(new Intent(DownloadActivity.this, ImageAndVideoListingActivity.class).putExtra("Name", name));
            }
        });
    }

    /**
     * Each listener passes a fixed upper-case tag, so adding a platform means a new button field,
     * a findViewById in setupViews and a listener here.
     */
    private void setupClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlatformListing(DownloadActivity.this, "INSTAGRAM");
            }
        });
        
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlatformListing(DownloadActivity.this, "FACEBOOK");
            }
        });
        
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlatformListing(DownloadActivity.this, "WHATSAPP");
            }
        });
        
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlatformListing(DownloadActivity.this, "TWITTER");
            }
        });
        
        tiktokButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlatformListing(DownloadActivity.this, "TIKTOK");
            }
        });
        
        shareChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlatformListing(DownloadActivity.this, "SHARECHAT");
            }
        });
    }

    /**
     * Static entry point that lets the anonymous listeners reach the private openListing on the
     * given activity.
     */
    public static void openPlatformListing(DownloadActivity activity, String platform) {
        activity.openListing(platform);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called; finish runs only from the back-interstitial
        // callback, so back does nothing until that callback fires.
        AdManager.showBackInterstitial(this, new AdManager.AdCallback() {
            @Override
            public void onComplete(boolean isAdClicked) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before setupViews, or every findViewById there returns null.
        setContentView(R.layout.E);

        setupViews();
        setupClickListeners();
    }
}
