/*
 * Shows the screen after a call ends, with options to start another call, rate the app or open the
 * policy page, plus up to two native ad slots. onCreate inflates the layout and calls
 * initEndScreenViews, which binds the views and fills the ad slots. It then calls
 * setEndScreenListeners, which needs the fields bound in that first step. Starting a new call and
 * leaving both wait for an AdManager interstitial callback before the screen changes.
 */
package com.jalmetra.calls.playersfree.Activity.VideoCall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import app.player.calls.shared.util.PolicyHelper;
import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.ui.BaseActivity;
import com.jalmetra.calls.playersfree.utils.AdManager;

public class VideoCallEndScreen extends BaseActivity {
    /**
     * These are bound in initEndScreenViews and are only usable after that call.
     */
    public ImageView startButton, backButton;
    public LinearLayout rateLayout;

    private void initEndScreenViews() {
        rateLayout = findViewById(R.id.lx);
        startButton = findViewById(R.id.Fu);
        backButton = findViewById(R.id.tu);

        LinearLayout primaryContainer = findViewById(R.id.xx);
        LinearLayout primaryLayout = findViewById(R.id.fx);
        LinearLayout primaryPlaceholder = findViewById(R.id.Uw);
        // When the flag is off, the placeholder is made INVISIBLE rather than GONE, so its space
        // in the layout stays reserved.
        if (AdManager.nativeAdEnabled) {
            primaryPlaceholder.setVisibility(View.VISIBLE);
            AdManager.loadNativeAd(VideoCallEndScreen.this, primaryLayout, primaryContainer, primaryPlaceholder, 0, false);
        } else {
            primaryPlaceholder.setVisibility(View.INVISIBLE);
        }

        LinearLayout secondaryContainer = findViewById(R.id.wx);
        LinearLayout secondaryLayout = findViewById(R.id.ex);
        LinearLayout secondaryPlaceholder = findViewById(R.id.Tw);
        // The large ad slot is controlled by its own flag, separate from the first slot.
        if (AdManager.largeNativeAdEnabled) {
            secondaryPlaceholder.setVisibility(View.VISIBLE);
            AdManager.loadLargeNativeAd(VideoCallEndScreen.this, secondaryLayout, secondaryContainer, secondaryPlaceholder, 0, false);
        } else {
            secondaryPlaceholder.setVisibility(View.INVISIBLE);
        }
    }

    private void setEndScreenListeners() {
        RelativeLayout policy = findViewById(R.id.UJ);
        policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PolicyHelper.open(VideoCallEndScreen.this);
            }
        });

        // A second view that opens the same policy page as the one above.
        RelativeLayout relativelayoutVideoCall = findViewById(R.id.VJ);
        relativelayoutVideoCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PolicyHelper.open(VideoCallEndScreen.this);
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app's store listing in any app that handles ACTION_VIEW. startActivity
                // throws ActivityNotFoundException if no app can handle it.
                Intent next = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jalmetra.calls.playersfree"));
                startActivity(next);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This goes through the overridden onBackPressed, so the back interstitial runs
                // here too.
                onBackPressed();
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.showInterstitial(VideoCallEndScreen.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete(boolean b) {
                        startActivity(new Intent(VideoCallEndScreen.this, VideoChatViewActivity.class));
                        finish();
                    }
                });
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c0);
        initEndScreenViews();
        setEndScreenListeners();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is skipped, so the screen closes only once AdManager calls back.
        AdManager.showBackInterstitial(VideoCallEndScreen.this, new AdManager.AdCallback() {
            @Override
            public void onComplete(boolean b) {
                finish();
            }
        });
    }
}
