/*
 * Binds a list of video models to a RecyclerView, where a null entry stands for a slot that gets a
 * bare view with nothing bound into it. Two lists are held. allVideos is a copy taken at
 * construction, and the filter searches it. videos is the list on screen; it starts as the
 * caller's list, and the filter replaces it with its results. A tap hands the shown list and the
 * row's position to the activity's play listener. The delete control removes the file from
 * storage, drops the model from both lists, animates the row out and tells the activity's remove
 * listener.
 */
package com.jalmetra.calls.playersfree.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalmetra.calls.playersfree.Activity.Video.VideoListActivity;
import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.model.VideoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The video grid: a tap plays the video, delete removes its file. A null item is the ad slot,
 * which stays empty. The filter keeps the videos whose title contains the query.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private static final int TYPE_AD = 0;
    private static final int TYPE_VIDEO = 1;

    private final VideoListActivity activity;
    private final List<VideoModel> allVideos;
    private List<VideoModel> videos;

    public VideoAdapter(VideoListActivity activity, List<VideoModel> videos) {
        this.activity = activity;
        // The copy lets a filter always search the full set. The shown list is the caller's own
        // reference, so removals here change the caller's list too until a filter replaces it.
        this.allVideos = new ArrayList<>(videos);
        this.videos = videos;
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries map to the ad type, and every other entry maps to a video cell.
        return videos.get(position) == null ? TYPE_AD : TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ad slots get an empty plain View, which has none of the ids looked up when binding.
        View view = viewType == TYPE_AD ? new View(parent.getContext())
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoModel video = videos.get(position);
        // An ad slot has nothing to bind, so binding stops here before the id lookups.
        if (video == null) return;
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.video_title)).setText(video.getTitle());
        ((TextView) view.findViewById(R.id.video_duration)).setText(video.getDuration());
        Glide.with(activity).load(video.getPath()).into((ImageView) view.findViewById(R.id.video_thumb));
        // The position is read at tap time rather than captured at bind time, so it stays right
        // after earlier rows have been removed.
        view.setOnClickListener(v -> activity.playListener.onVideoSelected(videos, holder.getAdapterPosition()));
        view.findViewById(R.id.video_delete).setOnClickListener(v -> {
            new File(video.getPath()).delete();
            // The model is removed from the full copy so that a later filter does not bring the
            // deleted video back. Its index in the shown list is looked up again because the bound
            // position may be stale.
            allVideos.remove(video);
            int index = videos.indexOf(video);
            videos.remove(index);
            notifyItemRemoved(index);
            activity.removeListener.onItemRemoved(video);
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {
                List<VideoModel> found = new ArrayList<>();
                // Lower-casing both sides makes the match case-insensitive; for example, the query
                // "Cat" matches the title "my cat video". An empty query keeps every non-null
                // video, and null ad slots are never kept.
                String text = query.toString().toLowerCase();
                for (VideoModel video : allVideos) {
                    if (video != null && video.getTitle().toLowerCase().contains(text)) found.add(video);
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence query, FilterResults results) {
                // From here on, deletes remove from this result list and from allVideos, no longer
                // from the caller's list.
                videos = (List<VideoModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
