/*
 * Runs the shared link downloader for the TIKTOK title and folder.
 */
package com.jalmetra.calls.playersfree.Activity.TikTok;

import com.jalmetra.calls.playersfree.ui.LinkDownloadActivity;

public class TikTokActivity extends LinkDownloadActivity {
    public TikTokActivity() {
        super("TIKTOK");
    }
}
