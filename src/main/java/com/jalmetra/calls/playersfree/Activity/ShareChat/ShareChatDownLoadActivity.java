/*
 * Runs the shared link downloader with the platform name SHARECHAT, which also names its folder.
 */
package com.jalmetra.calls.playersfree.Activity.ShareChat;

import com.jalmetra.calls.playersfree.ui.LinkDownloadActivity;

public class ShareChatDownLoadActivity extends LinkDownloadActivity {
    public ShareChatDownLoadActivity() {
        super("SHARECHAT");
    }
}
