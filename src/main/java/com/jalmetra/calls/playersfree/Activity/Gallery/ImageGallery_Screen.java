/*
 * Queries the media store for every image's file path, newest first, and wraps each path in a
 * File. The list then goes to MediaFileAdapter.show over the window's root view.
 */
package com.jalmetra.calls.playersfree.Activity.Gallery;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.ui.BaseActivity;
import com.jalmetra.calls.playersfree.ui.adapter.MediaFileAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the device's images from the media store.
 */
public class ImageGallery_Screen extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing);
        ((TextView) findViewById(R.id.listing_title)).setText("Gallery");
        List<File> images = new ArrayList<>();
        // Only the DATA column is requested, so getString(0) is the file path. A null cursor
        // leaves the list empty, and try-with-resources closes the cursor.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) images.add(new File(cursor.getString(0)));
        }
        // The list keeps the query's DATE_ADDED descending order.
        MediaFileAdapter.show(getWindow().getDecorView(), images, null);
    }
}
