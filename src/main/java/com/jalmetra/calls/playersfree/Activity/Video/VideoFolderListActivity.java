/*
 * Loads every video through AppUtils.getAllVideos and groups them by folder name in first-seen
 * order. It shows one row per group after a total row. A tap sends the chosen videos to
 * VideoListActivity as JSON text; the folder name is the title, or the title is empty for the
 * total row.
 */
package com.jalmetra.calls.playersfree.Activity.Video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.model.VideoModel;
import com.jalmetra.calls.playersfree.ui.BaseActivity;
import com.jalmetra.calls.playersfree.utils.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's videos by folder, after an "All videos" entry; a tap opens that folder's list.
 */
public class VideoFolderListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_folder_list);
        List<VideoModel> videos = AppUtils.getAllVideos(this);
        // LinkedHashMap keeps the folders in the order their first video appears in the list.
        Map<String, List<VideoModel>> folders = new LinkedHashMap<>();
        for (VideoModel video : videos) {
            // Videos whose folder is null share one group keyed by null.
            if (!folders.containsKey(video.getFolder())) folders.put(video.getFolder(), new ArrayList<>());
            folders.get(video.getFolder()).add(video);
        }
        // names lines up with labels shifted by one, because labels has the total row at position
        // 0; for example, row 2 maps to names.get(1).
        List<String> names = new ArrayList<>(folders.keySet());
        List<String> labels = new ArrayList<>();
        labels.add("All videos (" + videos.size() + ")");
        for (String name : names) labels.add(name + " (" + folders.get(name).size() + ")");

        ListView list = findViewById(R.id.folder_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            String title = position == 0 ? "" : names.get(position - 1);
            List<VideoModel> chosen = position == 0 ? videos : folders.get(title);
            startActivity(new Intent(this, VideoListActivity.class)
                    .putExtra(AppUtils.EXTRA_TITLE, title)
                    .putExtra(AppUtils.EXTRA_VIDEO_LIST, new Gson().toJson(chosen)));
        });
        // With no videos only the empty view shows, even though the list still holds the total
        // row.
        list.setVisibility(videos.isEmpty() ? View.GONE : View.VISIBLE);
        findViewById(R.id.folder_empty).setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
