/*
 * Runs the shared link downloader with the platform name INSTAGRAM.
 */
package com.jalmetra.calls.playersfree.Activity.Instagram;

import com.jalmetra.calls.playersfree.ui.LinkDownloadActivity;

public class InstaActivity extends LinkDownloadActivity {
    public InstaActivity() {
        super("INSTAGRAM");
    }
}
