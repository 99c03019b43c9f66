/*
 * Lists video titles for the player. Tapping a row seeks the shared player from PlayerManager to
 * that row's position at 0 ms and sets it to play. The row position is used directly as the
 * player's item index, so the list given to setItems must be in the same order as the player's
 * queue. setItems replaces the list by reference and redraws every row.
 */
package e.video.player.app.playback;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.manager.PlayerManager;
import com.jalmetra.calls.playersfree.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's playlist: a tap plays that item.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.Holder> {
    private final Activity activity;
    private List<VideoModel> items = new ArrayList<>();

    public PlaylistAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<VideoModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_playlist, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.title.setText(items.get(position).getTitle());
        holder.itemView.setOnClickListener(v -> {
            PlayerManager manager = PlayerManager.getInstance();
            // The position is read at tap time, so it reflects where the row is now rather than
            // where it was bound.
            manager.getPlayer().seekTo(holder.getAdapterPosition(), 0);
            manager.getPlayer().setPlayWhenReady(true);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.playlist_title);
        }
    }
}
