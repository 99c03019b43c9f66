/*
 * Callback handed the whole list and the index of the chosen video.
 */
package com.jalmetra.calls.playersfree.listener;

import com.jalmetra.calls.playersfree.model.VideoModel;

import java.util.List;

public interface VideoSelectListener {
    void onVideoSelected(List<VideoModel> list, int position);
}
