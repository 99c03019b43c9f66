/*
 * Callback told which VideoModel was removed.
 */
package com.jalmetra.calls.playersfree.listener;

import com.jalmetra.calls.playersfree.model.VideoModel;

public interface VideoRemoveListener {
    void onItemRemoved(VideoModel videoModel);
}
