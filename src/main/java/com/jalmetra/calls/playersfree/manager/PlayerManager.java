package com.jalmetra.calls.playersfree.manager;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.jalmetra.calls.playersfree.Player.videoService.VideoService;
import com.jalmetra.calls.playersfree.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The playback state shared by the screens: the bound service with its player, the playlist and
 * the item playing.
 */
public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();

    public VideoService service;
    public List<VideoModel> playlist = new ArrayList<>();
    public VideoModel currentMedia;
    public long position;
    /** Set while the player is buffering. */
    public boolean isBusy;
    /** Set while the user drags the time bar; cleared when the player reports the seek done. */
    public boolean isSeeking;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public SimpleExoPlayer getPlayer() {
        return service == null ? null : service.player;
    }

    public boolean isPlaying() {
        return getPlayer() != null && getPlayer().isPlaying();
    }

    public void togglePlayPause() {
        getPlayer().setPlayWhenReady(!getPlayer().getPlayWhenReady());
    }

    public void stop() {
        getPlayer().setPlayWhenReady(false);
        getPlayer().stop();
    }

    public void playNext() {
        if (getPlayer().hasNext()) getPlayer().next();
    }

    public void playPrevious() {
        if (getPlayer().hasPrevious()) getPlayer().previous();
    }

    public int getCurrentIndex() {
        return getPlayer() == null ? -1 : getPlayer().getCurrentWindowIndex();
    }

    public void stopNotification() {
        service.stopForeground(true);
    }
}
