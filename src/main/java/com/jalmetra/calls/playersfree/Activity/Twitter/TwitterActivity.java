/*
 * Runs the shared link downloader with TWITTER as title and folder name.
 */
package com.jalmetra.calls.playersfree.Activity.Twitter;

import com.jalmetra.calls.playersfree.ui.LinkDownloadActivity;

public class TwitterActivity extends LinkDownloadActivity {
    public TwitterActivity() {
        super("TWITTER");
    }
}
