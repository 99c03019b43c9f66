/*
 * Stands in for the system media store. install registers it under the "media" authority that
 * MediaStore content URIs use, so the app's queries reach it. add stores rows in a static map
 * keyed by kind, and query returns them as a cursor shaped by the caller's projection. The rows
 * are static, so install must run before add; it also clears rows left by earlier tests.
 */
package com.jalmetra.calls.playersfree;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The device's media store for tests: rows per kind ("video" or "images"), answered by column name. */
public class FakeMediaStore extends ContentProvider {
    /**
     * Static because Robolectric creates the provider instance itself, and the tests' add calls
     * and the provider's query must share the same rows.
     */
    private static final Map<String, List<Map<String, Object>>> rows = new HashMap<>();

    public static void install() {
        rows.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /** Adds a row for a file, with the file's name as title and its folder's name as bucket. */
    public static void add(String kind, File file, String mimeType, long durationMs) {
        // The file needs a parent folder in its path, since getParentFile is null for a bare name.
        Map<String, Object> row = new HashMap<>();
        row.put("_data", file.getPath());
        row.put("title", file.getName());
        row.put("bucket_display_name", file.getParentFile().getName());
        row.put("duration", durationMs);
        row.put("date_added", 1700000000L);
        row.put("mime_type", mimeType);
        rows.computeIfAbsent(kind, k -> new ArrayList<>()).add(row);
    }

    /** Copies the test clip to a file on the device's storage. */
    public static File copyClip(File file) throws Exception {
        file.getParentFile().mkdirs();
        // Needs /clip.mp4 on the test classpath; each file gets the same real media, so a player
        // can load it.
        try (InputStream in = FakeMediaStore.class.getResourceAsStream("/clip.mp4"); FileOutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // projection must be non-null, because its length sizes every row.
        MatrixCursor cursor = new MatrixCursor(projection);
        // A URI with a "video" path segment reads video rows; any other URI, such as an images
        // one, reads the "images" rows.
        String kind = uri.getPathSegments().contains("video") ? "video" : "images";
        // Rows come back in insertion order; selection, its args and sortOrder are not applied, so
        // callers get every row of the kind.
        for (Map<String, Object> row : rows.getOrDefault(kind, new ArrayList<>())) {
            Object[] values = new Object[projection.length];
            // A projected column the row lacks comes back as null.
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
