/*
 * Takes the platform name from the "Name" extra and titles the screen with it. It then lists that
 * platform's folder under Downloads and passes the files to MediaFileAdapter.show with the
 * window's root view.
 */
package com.jalmetra.calls.playersfree.Activity.Download;

import android.os.Bundle;
import android.widget.TextView;

import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.ui.BaseActivity;
import com.jalmetra.calls.playersfree.ui.adapter.MediaFileAdapter;

import app.shared.core.lib.utils.GalleryState;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The files saved for the platform named by the "Name" extra, from that platform's download folder.
 */
public class ImageAndVideoListingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing);
        String name = getIntent().getStringExtra("Name");
        ((TextView) findViewById(R.id.listing_title)).setText(name);
        // listFiles returns null when the folder does not exist yet, for example before the first
        // download.
        File[] found = GalleryState.platformFolder(name).listFiles();
        // The adapter therefore always gets a non-null list, possibly empty.
        List<File> files = found == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(found));
        MediaFileAdapter.show(getWindow().getDecorView(), files, null);
    }
}
