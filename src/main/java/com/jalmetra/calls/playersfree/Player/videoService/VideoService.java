/*
 * Owns the ExoPlayer behind the shared PlayerManager state: a client binds, gets the service
 * through ServiceBinder, then calls prepare to load PlayerManager's playlist. The player's
 * listener writes the current item, the end of a seek and the buffering flag back into
 * PlayerManager. The service runs in the foreground from creation and releases the player when
 * destroyed.
 */
package com.jalmetra.calls.playersfree.Player.videoService;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.manager.PlayerManager;
import com.jalmetra.calls.playersfree.model.VideoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the playlist in the foreground, so playback can go on behind other screens.
 */
public class VideoService extends Service {
    private static final String CHANNEL_ID = "video_playback";
    private static final int NOTIFICATION_ID = 7;

    public SimpleExoPlayer player;
    private final IBinder binder = new ServiceBinder();

    public class ServiceBinder extends Binder {
        public VideoService getService() {
            return VideoService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new SimpleExoPlayer.Builder(this).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                PlayerManager manager = PlayerManager.getInstance();
                // The window index matches the playlist index because prepare builds one media
                // item per playlist entry, in order. The size check skips the update if the
                // playlist has shrunk since then.
                int index = player.getCurrentWindowIndex();
                if (index < manager.playlist.size()) manager.currentMedia = manager.playlist.get(index);
            }

            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                // Only a seek-caused jump clears isSeeking; other discontinuity reasons leave it
                // as it is.
                if (reason == Player.DISCONTINUITY_REASON_SEEK) PlayerManager.getInstance().isSeeking = false;
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                PlayerManager.getInstance().isBusy = state == Player.STATE_BUFFERING;
            }
        });
        // Notification channels exist from Android 8 (API 26); there the foreground notification
        // needs one, while older versions ignore the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Video playback", NotificationManager.IMPORTANCE_LOW));
        }
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Playing video")
                .setSmallIcon(R.mipmap.ic_launcher)
                .build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means that if the system kills the service, it is not restarted on its
        // own.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Loads the playlist and seeks to the current item at the given position. */
    public void prepare(long position, boolean playWhenReady) {
        PlayerManager manager = PlayerManager.getInstance();
        List<MediaItem> items = new ArrayList<>();
        for (VideoModel video : manager.playlist) {
            items.add(MediaItem.fromUri(Uri.fromFile(new File(video.getPath()))));
        }
        // indexOf gives -1 when currentMedia is null or not in the playlist, so Math.max turns it
        // into 0 and playback starts at the first item, at the given position.
        player.setMediaItems(items, Math.max(0, manager.playlist.indexOf(manager.currentMedia)), position);
        player.setPlayWhenReady(playWhenReady);
        player.prepare();
    }

    public void play() {
        player.play();
    }

    @Override
    public void onDestroy() {
        // Frees the player's resources; the player cannot be used after this.
        player.release();
        super.onDestroy();
    }
}
