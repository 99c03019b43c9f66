/*
 * Adapts a list of files to a grid view. show binds a new adapter to the media_grid view of a root
 * layout and shows either the grid or the media_empty note, depending on whether the list is
 * empty. getView reuses or inflates an item_media cell, loads the file into its thumbnail through
 * Glide and sets its name. When a save listener was given, it also shows a Save control that
 * passes that cell's file to the listener. Positions double as item ids.
 */
package com.jalmetra.calls.playersfree.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalmetra.calls.playersfree.R;

import java.io.File;
import java.util.List;

/**
 * A grid of image and video files with their names; with a save listener each item has a Save button.
 */
public class MediaFileAdapter extends BaseAdapter {

    public interface SaveListener {
        void onSave(File file);
    }

    private final List<File> files;
    private final SaveListener saveListener;

    public MediaFileAdapter(List<File> files, SaveListener saveListener) {
        this.files = files;
        this.saveListener = saveListener;
    }

    /** Shows the files in the grid of a layout that includes include_media_grid, or its empty note. */
    public static void show(View root, List<File> files, SaveListener saveListener) {
        GridView grid = root.findViewById(R.id.media_grid);
        View empty = root.findViewById(R.id.media_empty);
        grid.setAdapter(new MediaFileAdapter(files, saveListener));
        // An empty list hides the grid and shows the note, and a non-empty one does the reverse,
        // so exactly one of the two is visible.
        grid.setVisibility(files.isEmpty() ? View.GONE : View.VISIBLE);
        empty.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public File getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, so the thumbnail, name, Save visibility and click
        // listener below are all set again on every bind. Otherwise a cell would keep the previous
        // file's values.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media, parent, false);
        File file = files.get(position);
        Glide.with(parent.getContext()).load(file).into((ImageView) view.findViewById(R.id.media_thumb));
        ((TextView) view.findViewById(R.id.media_name)).setText(file.getName());
        View save = view.findViewById(R.id.media_save);
        // The Save control is hidden when no listener was given, so grids without saving show only
        // thumbnails and names.
        save.setVisibility(saveListener == null ? View.GONE : View.VISIBLE);
        save.setOnClickListener(v -> saveListener.onSave(file));
        return view;
    }
}
