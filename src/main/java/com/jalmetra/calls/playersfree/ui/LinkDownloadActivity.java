/*
 * Each subclass passes a platform name that becomes the screen title, the download folder under
 * Downloads and the listing to open. On create, the clipboard's first item is pasted into the
 * field. Go checks the text, queues it with DownloadManager through GalleryState and sets
 * AppState.downloadStarted. The next onResume clears that flag and, after an interstitial, opens
 * ImageAndVideoListingActivity for the platform.
 */
package com.jalmetra.calls.playersfree.ui;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmetra.calls.playersfree.Activity.Download.ImageAndVideoListingActivity;
import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.utils.AdManager;

import app.shared.core.lib.utils.AppState;
import app.shared.core.lib.utils.GalleryState;

/**
 * A platform's link downloader: the link comes from the clipboard or is typed, is downloaded
 * into the platform's folder, and on return the platform's listing opens.
 */
public abstract class LinkDownloadActivity extends BaseActivity {
    private final String platform;
    public EditText linkInput;

    protected LinkDownloadActivity(String platform) {
        this.platform = platform;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_download);
        ((TextView) findViewById(R.id.link_title)).setText(platform);
        linkInput = findViewById(R.id.link_input);
        pasteClipboard();
        findViewById(R.id.link_paste).setOnClickListener(v -> pasteClipboard());
        findViewById(R.id.link_go).setOnClickListener(v -> download());
    }

    private void pasteClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Each check guards the next: with no clip, an empty clip or a first item without text,
        // the field is left as it is.
        if (clipboard.getPrimaryClip() != null && clipboard.getPrimaryClip().getItemCount() > 0
                && clipboard.getPrimaryClip().getItemAt(0).getText() != null) {
            linkInput.setText(clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
    }

    private void download() {
        String link = linkInput.getText().toString().trim();
        if (link.isEmpty()) {
            GalleryState.showToast(this, getString(R.string.H0));
        } else if (!Patterns.WEB_URL.matcher(link).matches()) {
            GalleryState.showToast(this, getString(R.string.invalid_link));
        } else {
            // URLUtil.guessFileName takes the file name from the link; for example, a link whose
            // path ends in clip.mp4 is saved as clip.mp4 in the platform's folder.
            GalleryState.downloadFile(link, GalleryState.platformDirectory(platform), this,
                    URLUtil.guessFileName(link, null, null), "Download");
            AppState.downloadStarted = true;
            linkInput.setText("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppState.downloadStarted) {
            // The flag is cleared before the ad, so a later resume, such as returning from the
            // listing, does not open the listing again.
            AppState.downloadStarted = false;
            AdManager.showInterstitial(this, result -> startActivity(
                    new Intent(this, ImageAndVideoListingActivity.class).putExtra("Name", platform)));
        }
    }

    @Override
    public void onBackPressed() {
        AdManager.showBackInterstitial(this, result -> finish());
    }
}
