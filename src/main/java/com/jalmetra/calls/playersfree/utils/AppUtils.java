/*
 * Static helpers for the video screens. They read the device's videos from the media store into
 * video models, share a video file through a FileProvider content URI, and format file sizes and
 * dates for display. The class also holds intent extra keys used between screens.
 * handleHeaderClick only shows a toast.
 */
package com.jalmetra.calls.playersfree.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.jalmetra.calls.playersfree.model.VideoModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.shared.core.lib.base.download.SizeUtils;

public class AppUtils {
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_VIDEO_LIST = "extra_video_list";

    /**
     * The premium offer behind the header. There is no billing service here, so the app stays
     * unpaid: it says premium is not available and changes nothing.
     */
    public static void handleHeaderClick(Activity activity) {
        Toast.makeText(activity, "Premium is not available", Toast.LENGTH_SHORT).show();
    }

    /** The device's videos from the media store, newest first. */
    public static List<VideoModel> getAllVideos(Context context) {
        List<VideoModel> videos = new ArrayList<>();
        // The column order here fixes the cursor indexes read below: 0 title, 1 path, 2 bucket
        // name, 3 duration in ms, 4 date added, 5 MIME type.
        String[] projection = {MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.MIME_TYPE};
        // try-with-resources closes the cursor even if reading a row throws. A null cursor from
        // the query ends the loop at once and is skipped when closing.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // The duration comes in milliseconds. For example, 125000 ms gives 125 s,
                // formatted as 02:05. Minutes are not capped at 59, so a two-hour video shows
                // 120:00.
                long seconds = cursor.getLong(3) / 1000;
                videos.add(new VideoModel(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60), cursor.getLong(4), cursor.getString(5)));
            }
        }
        return videos;
    }

    public static void shareMediaLink(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        // The authority must match a FileProvider declared as the package name plus ".provider",
        // or getUriForFile throws. The read grant below lets the receiving app open the URI.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share video"));
    }

    public static String getFileSize(String path) {
        return SizeUtils.formatSize(new File(path).length());
    }

    /** A date given in seconds since 1970, e.g. "05 Jan 2024". */
    public static String formatDate(long seconds) {
        // Seconds are scaled to the milliseconds that Date expects. The date is formatted in the
        // device's default time zone with English month names.
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date(seconds * 1000));
    }
}
