/*
 * Collects a Facebook link from the user and hands it to BrowserActivity, and also offers
 * shortcuts to the Facebook app and to the downloaded-files list. onCreate inflates the layout,
 * initViews binds the views and starts any enabled native ads, and setupListeners wires the
 * buttons and schedules a filtered clipboard paste. The go button validates the field before
 * launching the browser screen with the link as the "url" extra. onResume checks the shared
 * AppState.downloadStarted flag, which GenDownloadLinkActivity.startDownload sets, and clears it
 * before opening the listing, so the listing opens once per download.
 */
package com.jalmetra.calls.playersfree.Activity.Facebook;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.jalmetra.calls.playersfree.Activity.Download.ImageAndVideoListingActivity;
import com.jalmetra.calls.playersfree.R;

import com.jalmetra.calls.playersfree.ui.BaseActivity;
import com.jalmetra.calls.playersfree.utils.AdManager;
import app.shared.core.lib.utils.AppState;
import app.shared.core.lib.utils.GalleryState;
import com.jalmetra.calls.playersfree.utils.AppUtils;

public class FacebookDownloadActivity extends BaseActivity {
    public ImageView backButton;
    public EditText urlEditText;
    public ImageView pasteButton;
    public ImageView goButton;

    public ImageView facebookAppButton;
    public ImageView listingButton;


    // Pastes the clipboard text only when it looks like a Facebook link
    private void pasteFacebookClipboard(){
        // Any failure inside is caught and leaves the field blank, because it was cleared first.
        // One example is a clip item with no text, where getText() returns null and toString()
        // throws.
        try {
            urlEditText.setText("");
            ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
            if (clipboardManager != null && clipboardManager.getPrimaryClip() != null && clipboardManager.getPrimaryClip().getItemCount() > 0) {
               // The test is a plain substring match on the first clip item, so any text
               // containing "fb" or "facebook" anywhere passes, whether or not it is a URL; the go
               // button checks the URL shape later.
               if (clipboardManager.getPrimaryClip().getItemAt(0).getText().toString().contains("fb") || clipboardManager.getPrimaryClip().getItemAt(0).getText().toString().contains("facebook")){
                    urlEditText.setText(clipboardManager.getPrimaryClip().getItemAt(0).getText().toString());}
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView, since every findViewById here reads the inflated layout, and
     * before setupListeners, which uses the button fields assigned here.
     */
    private void initViews() {
        RelativeLayout relativeLayout = findViewById(R.id.UJ);
        relativeLayout.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View view) {
                AppUtils.handleHeaderClick(FacebookDownloadActivity.this);
            }
        });

        this.backButton = findViewById(R.id.mu);
        this.urlEditText = findViewById(R.id.Vj);
        this.pasteButton = findViewById(R.id.Du);
        this.goButton = findViewById(R.id.nu);

        this.facebookAppButton = findViewById(R.id.Bu);
        this.listingButton = findViewById(R.id.qu);

        LinearLayout primaryContainer = findViewById(R.id.xx);
        LinearLayout primaryLayout = findViewById(R.id.fx);
        LinearLayout primaryPlaceholder = findViewById(R.id.Uw);
        // Each ad slot is shown and filled only when its AdManager flag is on; otherwise its
        // placeholder is set to GONE so it takes no space.
        if (AdManager.nativeAdEnabled) {
            primaryPlaceholder.setVisibility(View.VISIBLE);
            AdManager.loadNativeAd(this, primaryLayout, primaryContainer, primaryPlaceholder, 0, false);
        }
            else{
                primaryPlaceholder.setVisibility(View.GONE);
            }

        LinearLayout secondaryContainer = findViewById(R.id.wx);
        LinearLayout secondaryLayout = findViewById(R.id.ex);
        LinearLayout secondaryPlaceholder = findViewById(R.id.Tw);
        if (AdManager.largeNativeAdEnabled) {
            secondaryPlaceholder.setVisibility(View.VISIBLE);
            AdManager.loadLargeNativeAd(this, secondaryLayout, secondaryContainer, secondaryPlaceholder, 0, false);
        }
        else{
            secondaryPlaceholder.setVisibility(View.GONE);
        }

    }

    private void setupListeners() {

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        this.goButton.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View view) {
                String fbUrl = FacebookDownloadActivity.this.urlEditText.getText().toString().trim();
                Log.d("fb_url", fbUrl);
                if (fbUrl.equals("")) {
                    AppCompatActivity activity = FacebookDownloadActivity.this;
                    GalleryState.showToast(activity, activity.getResources().getString(R.string.H0));
                } else if (!Patterns.WEB_URL.matcher(fbUrl).matches()) {
                    AppCompatActivity activity = FacebookDownloadActivity.this;
                    GalleryState.showToast(activity, activity.getResources().getString(R.string.I0));
                } else if (fbUrl.contains("facebook") || fbUrl.contains("fb")) {
                    startActivity(new Intent(FacebookDownloadActivity.this, BrowserActivity.class).putExtra("url", fbUrl));
                    // The field is cleared after launching, so returning to this screen shows an
                    // empty box; the delayed clipboard paste runs only once, from onCreate.
                    FacebookDownloadActivity.this.urlEditText.setText("");
                } else {
                    AppCompatActivity activity = FacebookDownloadActivity.this;
                    GalleryState.showToast(activity, activity.getResources().getString(R.string.I0));
                }
            }
        });
        this.pasteButton.setOnClickListener(new View.OnClickListener() { 
            @Override
            public  void onClick(View view) {
                // The paste button copies the first clipboard item without the Facebook filter,
                // unlike the automatic paste scheduled below.
                FacebookDownloadActivity.pasteClipboardOf(FacebookDownloadActivity.this);
            }
        });
        // The Handler is bound to the main thread's looper here, so the filtered paste runs about
        // 100 ms later, after onCreate has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FacebookDownloadActivity.pasteFacebookClipboardOf(FacebookDownloadActivity.this);
            }
        }, 100);

        this.facebookAppButton.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View view) {
                GalleryState.openApp(FacebookDownloadActivity.this, "com.facebook.katana");
            }
        });
        this.listingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listing screen opens from the ad callback whatever its boolean result, so it
                // appears once the interstitial step completes rather than at the tap.
                AdManager.showInterstitial(FacebookDownloadActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete(boolean result) {
                        Intent intent = new Intent(FacebookDownloadActivity.this, ImageAndVideoListingActivity.class);
                        intent.putExtra("Name", "FACEBOOK");
                        FacebookDownloadActivity.this.startActivity(intent);
                    }
                });
            }
        });
    }

    private void pasteClipboard() {
        try {
            this.urlEditText.setText("");
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (clipboardManager != null && clipboardManager.getPrimaryClip() != null && clipboardManager.getPrimaryClip().getItemCount() > 0) {
                this.urlEditText.setText(clipboardManager.getPrimaryClip().getItemAt(0).getText().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These static pass-throughs are what the paste button and the delayed task call to reach the
     * private paste methods, taking the activity explicitly.
     */
    public static void pasteClipboardOf(FacebookDownloadActivity facebookDownloadActivity) {
        facebookDownloadActivity.pasteClipboard();
    }


    public static void pasteFacebookClipboardOf(FacebookDownloadActivity facebookDownloadActivity) {
        facebookDownloadActivity.pasteFacebookClipboard();
    }

    @Override
    public void onBackPressed() {
        // The screen closes only when the back interstitial callback fires, so finish() waits
        // until AdManager reports completion.
        AdManager.showBackInterstitial(this, new AdManager.AdCallback() {
            @Override
            public void onComplete(boolean result) {
                FacebookDownloadActivity.this.finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The layout must be set before initViews, which looks up every view in it.
        super.onCreate(bundle);
        setContentView(R.layout.H);
        initViews();
        setupListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A download was started: open the downloads list once
        if (AppState.downloadStarted) {
            // The flag is reset before the ad is shown, so a later resume, for example on
            // returning from the listing, does not open the list a second time.
            AppState.downloadStarted = false;
            AdManager.showInterstitial(this, new AdManager.AdCallback() {
                @Override
                public void onComplete(boolean result) {
                    FacebookDownloadActivity.this.startActivity(new Intent(FacebookDownloadActivity.this, ImageAndVideoListingActivity.class).putExtra("Name", "FACEBOOK"));
                }
            });
        }
    }

}
