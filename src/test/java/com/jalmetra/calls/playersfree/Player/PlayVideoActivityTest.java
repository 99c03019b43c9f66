/*
 * Tests the full-screen player against a live ExoPlayer owned by VideoService and reached through
 * the PlayerManager singleton. Before each test the two-clip playlist is loaded, the service
 * created directly, item 0 prepared without playing and the READY state awaited; then the screen
 * is opened. Tests click its controls and check the player, the window, saved preferences and the
 * icon state. Icons are read through content descriptions or the play/pause drawable's private
 * field.
 */
package com.jalmetra.calls.playersfree.Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.jalmetra.calls.playersfree.Activity.Video.VideoListActivityTest;
import com.jalmetra.calls.playersfree.Player.videoService.VideoService;
import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.TestSupport;
import com.jalmetra.calls.playersfree.manager.PlayerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import e.video.player.app.playback.drawable.PlayPauseDrawable;
import e.video.player.app.playback.prefs.SessionManger;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {
    /**
     * The same singleton the activity reads, so assignments here are what the screen sees when it
     * opens.
     */
    private final PlayerManager manager = PlayerManager.getInstance();
    private SimpleExoPlayer player;

    @Before
    public void playlistReady() throws Exception {
        manager.playlist = VideoListActivityTest.clips();
        manager.currentMedia = manager.playlist.get(0);
        manager.service = Robolectric.buildService(VideoService.class).create().get();
        // prepare(0, false) loads item 0 with playWhenReady off, so the first K8 click is expected
        // to start playback.
        manager.service.prepare(0, false);
        player = manager.getPlayer();
        // Waiting for READY gives the player a known duration and lets seeks act on a loaded clip.
        TestSupport.await(() -> player.getPlaybackState() == Player.STATE_READY);
    }

    private PlayVideoActivity open() {
        return Robolectric.buildActivity(PlayVideoActivity.class).setup().get();
    }

    private static void click(PlayVideoActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs work the click posted to the main looper before the test reads any state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String icon(PlayVideoActivity activity, int id) {
        return String.valueOf(activity.findViewById(id).getContentDescription());
    }

    /**
     * showingPause is private in PlayPauseDrawable, so it is read by reflection; true means the
     * pause icon is showing.
     */
    private static boolean showsPause(PlayVideoActivity activity) throws Exception {
        Field showingPause = PlayPauseDrawable.class.getDeclaredField("showingPause");
        showingPause.setAccessible(true);
        return showingPause.getBoolean(activity.playPauseDrawable);
    }

    @Test
    public void playbackControls() throws Exception {
        PlayVideoActivity activity = open();
        click(activity, R.id.K8);
        assertTrue(player.getPlayWhenReady());
        assertTrue(showsPause(activity));
        click(activity, R.id.K8);
        assertFalse(player.getPlayWhenReady());
        assertFalse("a paused player shows the play icon", showsPause(activity));

        player.seekTo(4000);
        // From 4000 a back jump ends at 0, from 0 a forward jump lands at 10000, and from 25000
        // the forward click is expected to leave the position unchanged.
        click(activity, R.id.g9);
        assertEquals(0, player.getCurrentPosition());
        click(activity, R.id.e9);
        assertEquals(10000, player.getCurrentPosition());
        player.seekTo(25000);
        click(activity, R.id.e9);
        assertEquals(25000, player.getCurrentPosition());

        // The next control moves to window 1, while the manager's currentMedia follows
        // asynchronously, hence the wait.
        click(activity, R.id.d9);
        assertEquals(1, player.getCurrentWindowIndex());
        TestSupport.await(() -> manager.currentMedia == manager.playlist.get(1));
        // Advancing 600 ms lets delayed main-looper work run before the saved playlist index is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, PlayVideoActivity.getLastPlaylistIndex(activity));
        click(activity, R.id.f9);
        assertEquals(0, player.getCurrentWindowIndex());
    }

    @Test
    public void repeatShuffleAndResizeCycles() {
        PlayVideoActivity activity = open();
        assertEquals("REPEAT_OFF", icon(activity, R.id.c9));
        // Each c9 click advances one step of a four-state cycle: off, shuffle, repeat all, repeat
        // one, then off again; shuffle is cleared once repeat begins.
        click(activity, R.id.c9);
        assertTrue(player.getShuffleModeEnabled());
        assertEquals("SHUFFLE", icon(activity, R.id.c9));
        click(activity, R.id.c9);
        assertEquals(Player.REPEAT_MODE_ALL, player.getRepeatMode());
        assertFalse(player.getShuffleModeEnabled());
        assertEquals("REPEAT", icon(activity, R.id.c9));
        click(activity, R.id.c9);
        assertEquals(Player.REPEAT_MODE_ONE, player.getRepeatMode());
        click(activity, R.id.c9);
        assertEquals(Player.REPEAT_MODE_OFF, player.getRepeatMode());
        assertEquals("REPEAT_OFF", icon(activity, R.id.c9));

        // AspectRatioFrameLayout numbers its modes from 0 for FIT to 4 for ZOOM, so four clicks
        // step through 1, 2, 3 and 4 and a fifth wraps to FIT.
        for (int mode = AspectRatioFrameLayout.RESIZE_MODE_FIT + 1; mode <= AspectRatioFrameLayout.RESIZE_MODE_ZOOM; mode++) {
            click(activity, R.id.M8);
            assertEquals(mode, activity.resizeMode);
        }
        click(activity, R.id.M8);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, activity.resizeMode);
    }

    @Test
    public void lockRotateAndBackgroundPlay() {
        PlayVideoActivity activity = open();
        // Locking forces sensor portrait and shows the lock icon; unlocking saves full sensor as
        // the orientation preference.
        click(activity, R.id.I8);
        assertTrue(activity.isLocked);
        assertEquals(View.VISIBLE, activity.lockIcon.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        click(activity, R.id.E8);
        assertFalse(activity.isLocked);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, SessionManger.getInstance(activity).getSavedOrientation());

        // U8 cycles portrait, landscape, then full sensor, and its content description changes
        // with each state.
        click(activity, R.id.U8);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        assertEquals("PHONE_ROTATE_PORTRAIT", icon(activity, R.id.U8));
        click(activity, R.id.U8);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        click(activity, R.id.U8);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, activity.getRequestedOrientation());
        assertEquals("SCREEN_ROTATION", icon(activity, R.id.U8));

        // Background play starts off, and one S8 click stores it as enabled.
        assertFalse(SessionManger.getInstance(activity).isBackgroundPlayEnabled());
        click(activity, R.id.S8);
        assertTrue(SessionManger.getInstance(activity).isBackgroundPlayEnabled());
    }

    @Test
    public void brightnessVolumeAndScrubbing() {
        PlayVideoActivity activity = open();
        SeekBar brightness = activity.findViewById(R.id.FL);
        // Progress is read as a percentage: 40 becomes window brightness 0.4.
        shadowOf(brightness).getOnSeekBarChangeListener().onProgressChanged(brightness, 40, true);
        assertEquals(0.4f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        SeekBar volume = activity.findViewById(R.id.GL);
        // Volume progress is applied unchanged as the music stream's volume index.
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 3, true);
        assertEquals(3, ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

        // The time bar needs a duration before a key press can move it.
        activity.previewTimeBar.setDuration(player.getDuration());
        activity.previewTimeBar.setPosition(0);
        // A right key press moves the bar by a twentieth of the duration, as the duration/20 check
        // shows; a 30000 ms clip would seek from 0 to 1500. The manager reports seeking until the
        // seek is applied.
        activity.previewTimeBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(manager.isSeeking);
        // The seek reaches the player only after the main looper advances, here by 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(player.getDuration() / 20, player.getCurrentPosition());
        TestSupport.await(() -> !manager.isSeeking);
    }

    @Test
    public void menuShowsMediaInfoAndShares() {
        PlayVideoActivity activity = open();
        // The info dialog shows the media store title, beach.mp4, and its folder name, Camera.
        shadowOf(activity).clickMenuItem(R.id.x1);
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("beach.mp4", ((TextView) info.findViewById(R.id.LU)).getText().toString());
        assertEquals("Camera", ((TextView) info.findViewById(R.id.yU)).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.E1);
        // Share starts a chooser, and the wrapped intent in EXTRA_INTENT carries the video as a
        // content URI.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // With no current media, sharing starts nothing.
        manager.currentMedia = null;
        shadowOf(activity).clickMenuItem(R.id.E1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void closedPlayerScreenLetsGoOfThePlayer() {
        ActivityController<PlayVideoActivity> controller = Robolectric.buildActivity(PlayVideoActivity.class).setup();
        PlayerView view = controller.get().findViewById(R.id.TG);
        PlayerControlView controls = controller.get().findViewById(R.id.SG);
        assertEquals(player, view.getPlayer());
        // Destroying the screen must detach the service's player from both the player view and the
        // control view.
        controller.pause().stop().destroy();
        assertNull(view.getPlayer());
        assertNull(controls.getPlayer());
    }

    @Test
    public void withoutAPlayerItOpensAndShowsNothingMore() {
        // With no service the manager has no player; the screen still opens but leaves its
        // controls and playlist view unset.
        manager.service = null;
        PlayVideoActivity activity = open();
        assertNull(activity.controlsLayout);
        assertNull(activity.playlistView);
    }
}
