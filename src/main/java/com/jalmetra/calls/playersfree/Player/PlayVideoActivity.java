/*
 * Full-screen video player screen that attaches its views to a player obtained from PlayerManager
 * and drives playback, volume, brightness, orientation, repeat/shuffle and playlist controls from
 * the layout's icons and seek bars. onCreate sets up the toolbar and player views, then initViews
 * binds the controls and starts a runnable on controlsLayout that runs every 500 ms. That runnable
 * auto-hides idle controls, mirrors play state and media onto the icon, title and time bar, and
 * keeps the playlist scrolled to the current item. It stops in onPause and is posted again in
 * onResume. The lock flag, the last interaction time and the cached play, media and playlist state
 * are shared between the click handlers and that runnable, partly through static accessors.
 */
package com.jalmetra.calls.playersfree.Player;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.jalmetra.calls.playersfree.Player.CustomUi.WrapContentLinearLayoutManager;
import com.jalmetra.calls.playersfree.R;
import com.github.rubensousa.previewseekbar.base.PreviewView;
import com.github.rubensousa.previewseekbar.exoplayer.PreviewTimeBar;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.ui.TimeBar;
import com.jalmetra.calls.playersfree.manager.PlayerManager;
import com.jalmetra.calls.playersfree.model.VideoModel;
import com.jalmetra.calls.playersfree.utils.AdManager;
import com.jalmetra.calls.playersfree.utils.AppUtils;

import e.video.player.app.playback.PlaylistAdapter;
import e.video.player.app.playback.drawable.PlayPauseDrawable;
import e.video.player.app.playback.prefs.SessionManger;

import net.cachapa.expandablelayout.ExpandableLayout;
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

public class PlayVideoActivity extends AppCompatActivity implements PreviewView.OnPreviewChangeListener {
    private VideoModel mediaInfo;
    /**
     * Resize mode applied to playerView; onCreate sets it to RESIZE_MODE_FIT and onResizeModeClick
     * cycles it.
     */
    public int resizeMode;

    public int streamType;

    public Point screenSize;

    /**
     * Repeating tick created in initViews; it re-posts itself on controlsLayout every 500 ms until
     * onPause removes it.
     */
    public Runnable progressUpdater;

    public RequestOptions thumbRequestOptions;
    public Toolbar toolbar;

    public PlaylistAdapter playlistAdapter;
    public FrameLayout playerContainer;
    public PreviewTimeBar previewTimeBar;
    public ImageView thumbnailView;

    public PlayerControlView playerControlView;
    private PlayerView playerView;
    public RelativeLayout volumePanel;
    public SeekBar volumeSeekBar;
    public RelativeLayout controlsLayout;
    public RelativeLayout brightnessPanel;
    public SeekBar brightnessSeekBar;
    public FloatingActionButton playPauseButton;
    public MaterialIconView resizeModeIcon;
    public MaterialIconView skipPreviousIcon, skipNextIcon, rewindIcon, forwardIcon, fullscreenIcon;
    public GestureFrameLayout gestureLayout;
    public RelativeLayout centerOverlayLayout;
    public RelativeLayout overlayContainer;
    public RelativeLayout leftOverlay;
    public RelativeLayout rightOverlay;
    public RecyclerView playlistView;
    /**
     * Wall-clock milliseconds of the latest touch on a control; the tick hides the controls once
     * this is more than HIDE_CONTROLS_DELAY in the past.
     */
    private long lastInteractionTime;
    public MaterialIconView overlayPermissionIcon;
    public MaterialIconView expandIcon;
    public MaterialIconView rotateIcon;
    public MaterialIconView brightnessPanelIcon, volumePanelIcon;
    public MaterialIconView lockIcon, screenLockIcon, repeatIcon;

    /**
     * Idle milliseconds before the tick hides the controls; because the tick runs every 500 ms,
     * hiding happens somewhere between 3000 and 3500 ms after the last touch.
     */
    private static final int HIDE_CONTROLS_DELAY = 3000;
    private ExpandableLayout brightnessExpandable;

    private ExpandableLayout optionsExpandable;
    public MaterialIconView optionsIcon;

    /**
     * Starts at -999 so that, unless PlayerManager reports that same value, the first check in
     * initViews stores the current index and scrolls the playlist to it.
     */
    private int lastPlaylistIndex = -999;
    public PlayerManager playerManager = PlayerManager.getInstance();
    /**
     * Play state last drawn on playPauseDrawable; the tick redraws the icon and title only when
     * getPlayWhenReady differs from it.
     */
    private boolean wasPlaying = false;

    public PlayPauseDrawable playPauseDrawable = new PlayPauseDrawable();

    /**
     * While true, showControls and hideControls act on lockIcon alone, so taps cannot bring back
     * the player controls until onUnlockClick clears it.
     */
    public boolean isLocked = false;

    /**
     * Set by getMaxVolume: true when the stream maximum was read, false when reading it threw.
     */
    public boolean volumeSupported = false;
    /**
     * When true, the next onStop skips the auto-pause; onStop clears it afterwards, so each true
     * value covers a single stop.
     */
    public boolean ignoreNextStop = false;
    /**
     * Request code sent with the overlay settings intent in requestOverlayPermission.
     */
    public int overlayPermissionRequestCode = 1;

    {
        // Starts as a new empty model, a different object from playerManager.currentMedia, so the
        // tick's identity check loads the title and duration the first time the player is ready.
        mediaInfo = new VideoModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.T);

        streamType = AudioManager.STREAM_MUSIC;
        resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;

        screenSize = getScreenSize();

        toolbar = findViewById(R.id.ES);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Opening the player always resets background play to off. A choice made in an earlier
        // session does not carry over, and the views below show the reset value.
        SessionManger.getInstance(this).setBackgroundPlayEnabled(false);

        // initPlayerViews applies resizeMode, so it must run after resizeMode is set above; its
        // visibility listener also uses toolbar, which is assigned before it.
        initPlayerViews();

        // initViews reads the background-play flag reset above to colour screenLockIcon, binds
        // every control and starts the tick.
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.b, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player outlives this screen, so its views let go of it here
        playerControlView.setPlayer(null);
        playerView.setPlayer(null);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies margins and panel visibility for the new orientation; initViews runs the same
        // method once at startup.
        updateLayoutForOrientation(newConfig.orientation);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // y1 opens or closes the options panel and re-hides the system bars; x1 and E1 act only
        // when currentMedia is set. Returning false leaves other items, such as the home button,
        // to the default handling, which reaches onSupportNavigateUp.
        if (id == R.id.y1) {
            if (optionsExpandable != null) {
                optionsExpandable.toggle();
                hideSystemUi();
            }
        } else if (id == R.id.x1) {
            if (playerManager.currentMedia != null) showMediaInfoDialog(playerManager.currentMedia);
        } else if (id == R.id.E1) {
            if (playerManager.currentMedia != null) AppUtils.shareMediaLink(this, playerManager.currentMedia.getPath());
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseResources();
        // Stops the tick while the screen is not in the foreground, so hiding and time-bar updates
        // do not run in the background.
        if (controlsLayout != null) controlsLayout.removeCallbacks(progressUpdater);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts the tick half a second after resuming; controlsLayout is null when initViews
        // returned early because no player existed.
        if (controlsLayout != null) controlsLayout.postDelayed(progressUpdater, 500);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses only when background play is off, no skip was requested and a player exists;
        // togglePlayPause is called only while playWhenReady is true, so an already paused player
        // is not started by it.
        if (!SessionManger.getInstance(this).isBackgroundPlayEnabled()
                && !ignoreNextStop
                && playerManager.getPlayer() != null) {
            if (playerManager.getPlayer().getPlayWhenReady()) {
                playerManager.togglePlayPause();
            }
        }
        ignoreNextStop = false;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Playback is stopped and the activity finished inside the ad callback, after the
        // interstitial closes or fails; the succeed flag is not checked, so both outcomes leave
        // the screen.
        AdManager.showBackInterstitial(this, new AdManager.AdCallback() {
            @Override
            public void onComplete(boolean succeed) {
                if (playerManager.getPlayer() != null) {
                    // wasPlaying is set to the inverse of getPlayWhenReady() before stopping, so the
                    // cached state differs from what the update loop would read. The activity
                    // finishes whether or not a player exists.
                    wasPlaying = !playerManager.getPlayer().getPlayWhenReady();
                    playPauseDrawable.showPause(false);
                    playerManager.stop();
                    playPauseDrawable.showPlay(true);
                    playPauseDrawable.showPause(true);
                }

                PlayVideoActivity.this.finish();
            }
        });
    }

    /**
     * The preview callbacks required by OnPreviewChangeListener do nothing; thumbnails come from
     * the preview loader set in initViews.
     */
    @Override
    public void onStartPreview(PreviewView timeBar, int progress) {
    }

    @Override
    public void onStopPreview(PreviewView timeBar, int position) {
    }

    @Override
    public void onPreview(PreviewView timeBar, int position, boolean fromUser) {
    }

    private void initPlayerViews() {
        playerControlView = findViewById(R.id.SG);

        // On each visibility change of the control view, the toolbar, the system bars and the side
        // overlays follow it.
        playerControlView.addVisibilityListener(visibility -> onControllerVisibilityChanged(visibility));
        playerControlView.setOnClickListener((v -> onPlayerControlClick(v)));

        // The control view is given the player even when it is null, while playerView below is
        // left without a player and keeps its layout resize mode in that case.
        playerControlView.setPlayer(playerManager.getPlayer());
        playerView = findViewById(R.id.TG);
        playerView.requestFocus();
        if (playerManager.getPlayer() == null)
            return;
        playerView.setPlayer(playerManager.getPlayer());
        playerView.setResizeMode(resizeMode);
    }

    /**
     * Only GONE and VISIBLE are handled; INVISIBLE leaves the toolbar and bars as they are.
     * Showing counts as an interaction, so the auto-hide timer restarts from this moment.
     */
    private void onControllerVisibilityChanged(int visibility) {
        if (visibility == View.GONE) {
            toolbar.setVisibility(View.GONE);
            hideSystemUi();
            if (leftOverlay != null) leftOverlay.setVisibility(View.GONE);
            if (rightOverlay != null) rightOverlay.setVisibility(View.GONE);
        }
        if (visibility == View.VISIBLE) {
            toolbar.setVisibility(View.VISIBLE);
            recordUserInteraction();
            showSystemUi();
        }
    }

    /**
     * Fills the info layout from the passed model, but the resolution comes from the live player's
     * video format; when no format is available yet, the resolution view keeps whatever text the
     * layout gives it. A new dialog is built on every call.
     */
    private void showMediaInfoDialog(VideoModel mediaInfo) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        View container = getLayoutInflater().inflate(R.layout.r0, null);
        TextView mediaTitle = container.findViewById(R.id.LU);
        TextView resolution = container.findViewById(R.id.GU);
        TextView fileSize = container.findViewById(R.id.EU);
        TextView dataAdded = container.findViewById(R.id.AU);
        TextView path = container.findViewById(R.id.yU);
        TextView type = container.findViewById(R.id.CU);
        TextView duration = container.findViewById(R.id.wU);

        mediaTitle.setText(mediaInfo.getTitle());
        Format videoFormat = playerManager.getPlayer() == null ? null : playerManager.getPlayer().getVideoFormat();
        if (videoFormat != null) resolution.setText(videoFormat.width + "x" + videoFormat.height);
        fileSize.setText(AppUtils.getFileSize(mediaInfo.getPath()));
        dataAdded.setText(AppUtils.formatDate(mediaInfo.getDateAdded()));
        path.setText(mediaInfo.getFolder());
        type.setText(mediaInfo.getType());
        duration.setText(mediaInfo.getDuration());

        dialog.setView(container);
        AlertDialog box = dialog.create();
        box.show();
    }

    /**
     * Opens the overlay permission settings screen when the permission is missing.
     *
     * @param context Context
     * @param openSettings whether to open the settings screen
     */
    @SuppressLint("NewApi")
    public void requestOverlayPermission(Context context, boolean openSettings) {
        // Runtime overlay permission exists only from API 23. On API 22 and below this returns
        // without doing anything. The settings screen opens only when the permission is missing
        // and openSettings is true.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
            return;
        if (!Settings.canDrawOverlays(context) && openSettings) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName())), overlayPermissionRequestCode);
        } else {
            return;
        }
    }

    @Override
    @TargetApi(23)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Works in two steps on STREAM_MUSIC with flags 0, so the system volume UI does not appear.
     * First it makes a one-step adjust toward the target, choosing the direction by comparing with
     * the current level: for level 5 and current 8 the direction is ADJUST_LOWER. Then
     * setStreamVolume sets the exact level. Failures in either step are swallowed, so a seek bar
     * drag does not throw.
     */
    public void setSystemVolume(int level) {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int current = getCurrentVolume();

        if (am != null) {
            int dir = (level >= current) ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER;
            try {
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, dir, 0);
            } catch (Throwable ignored) {
            }
        }
        if (am != null) {
            try {
                am.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
            } catch (Throwable ignored) {
            }
        }
    }

    private void onPlayerControlClick(View v) {
        // A tap on the control view hides it; taps on controlsLayout go to onRootClick, which
        // shows the controls again.
        playerControlView.hide();
    }

    /**
     * Sets the screen brightness (0-100) for this window
     *
     * @param value integer between 0 and 100
     */
    private void setScreenBrightness(int value) {
        // Make sure it has a reasonable value
        if (value <= 5) value = 5;

        WindowManager.LayoutParams layout = getWindow().getAttributes();
        // Values at or below 5 have been raised to 5, so the window never gets 0, and 0-100 maps
        // onto 0.0-1.0: 50 becomes 0.5f. Only this window's brightness changes; the system setting
        // is untouched.
        layout.screenBrightness = value / 100.0f;
        getWindow().setAttributes(layout);
    }

    private void updateLayoutForOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait layout
            if (centerOverlayLayout != null) centerOverlayLayout.setVisibility(View.GONE);
            if (brightnessPanel != null) brightnessPanel.setVisibility(View.GONE);
            // Add margin to toolbar and expandIcon in portrait
            if (toolbar != null) {
                ViewGroup.MarginLayoutParams tb = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
                // The toolbar and expand icon get an end margin of 10 dp in portrait and 50 dp in
                // landscape, e.g. 27 px for 10 dp at density 2.75. Only the margin field is changed;
                // no layout request is made here.
                tb.setMarginEnd((int) (getDensity() * 10));
            }
            if (expandIcon != null) {
                ViewGroup.MarginLayoutParams eb = (ViewGroup.MarginLayoutParams) expandIcon.getLayoutParams();
                eb.setMarginEnd((int) (getDensity() * 10));
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape layout
            if (toolbar != null) {
                ViewGroup.MarginLayoutParams tb = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
                tb.setMarginEnd((int) (getDensity() * 50));
            }
            if (expandIcon != null) {
                ViewGroup.MarginLayoutParams eb = (ViewGroup.MarginLayoutParams) expandIcon.getLayoutParams();
                eb.setMarginEnd((int) (getDensity() * 50));
            }

            // Landscape panels
            if (centerOverlayLayout != null) centerOverlayLayout.setVisibility(View.VISIBLE);
            if (brightnessPanel != null) brightnessPanel.setVisibility(View.VISIBLE);
        }
    }

    private float getDensity() {
        return getResources().getDisplayMetrics().density;
    }

    private int getSystemBrightness() {
        // Example: a stored value of 128 gives 12800 / 255 = 50 with integer division, so the bar
        // starts at 50.
        try {
            // The system setting runs from 0 to 255; the seek bar runs from 0 to 100.
            return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) * 100 / 255;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Fallback on the 0-100 scale when the system setting cannot be read.
        return 70;
    }

    /**
     * Keeps only the layout flags that hideSystemUi also sets, so the content stays laid out
     * behind the bars and does not shift when they reappear; only the flags that hide the bars are
     * dropped.
     */
    private void showSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
    }

    /**
     * IMMERSIVE_STICKY lets a swipe show the bars briefly without clearing these flags; the
     * control view's visibility listener and the options item y1 call this.
     */
    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    /**
     * Called by the time bar's preview loader with the scrub position in milliseconds. Glide's
     * frame option takes microseconds, so 2500 ms becomes 2,500,000. The frame is decoded from
     * currentMedia's path at original size into thumbnailView.
     */
    private void loadPreviewThumbnail(long time, long max) {

        if (thumbnailView != null) {
            thumbRequestOptions = new RequestOptions().frame(time * 1000L);
        }
        Glide.with(this)
                .load(playerManager.currentMedia.getPath())
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .apply(thumbRequestOptions)
                .into(thumbnailView);
    }

    private void releaseResources() {
    }

    /**
     * These static setters and getters give the tick and the listeners access to private state;
     * each setter returns the value it has just stored.
     */
    public static boolean setWasPlaying(PlayVideoActivity activity, boolean b) {
        activity.wasPlaying = b;
        return activity.wasPlaying;
    }

    public static VideoModel getMediaInfo(PlayVideoActivity a) {
        return a.mediaInfo;
    }

    /**
     * Returns 0 when no AudioManager is available.
     */
    private int getCurrentVolume() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        return (am != null) ? am.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    /**
     * Clamps the maximum to at least 1, so a missing AudioManager yields 1 and the seek bar still
     * has a range; -1 is returned only when reading the maximum throws.
     */
    private int getMaxVolume() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        try {
            int max = (am != null) ? am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 0;
            if (max < 1) max = 1;
            volumeSupported = true;
            return max;
        } catch (Throwable t) {
            volumeSupported = false;
            t.printStackTrace();
            return -1;
        }
    }

    public static VideoModel setCurrentMedia(PlayVideoActivity a, VideoModel mediaInfo) {
        a.mediaInfo = mediaInfo;
        return a.mediaInfo;
    }

    public static int getLastPlaylistIndex(PlayVideoActivity a) {
        return a.lastPlaylistIndex;
    }

    private void rotateExpandIcon(float fraction, int state) {
        // Rotate 180° when expanded, back to 0 when collapsed
        float rotation = 180f * fraction;
        // Expansion fraction 0 to 1 maps straight onto 0° to 180°, so a half-expanded panel shows
        // the icon at 90°.
        expandIcon.setRotation(rotation);
    }

    public static int setLastPlaylistIndex(PlayVideoActivity a, int index) {
        a.lastPlaylistIndex = index;
        return a.lastPlaylistIndex;
    }

    /**
     * Fills a Point with the default display size in pixels; onCreate stores it in screenSize.
     */
    private Point getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    // --- utility methods ---
    private int getOrientation() {
        // Returns Configuration orientation constants (portrait or landscape), which are a
        // different set from the ActivityInfo request constants used by the rotate and lock
        // handlers.
        return getResources().getConfiguration().orientation;
    }

    /**
     * When locked, only lockIcon is hidden and the player controls and overlays stay as they are;
     * the tick calls this on every run once the idle time has passed.
     */
    private void hideControls() {
        if (!isLocked) {
            if (playerControlView != null) playerControlView.hide();
            if (leftOverlay != null) leftOverlay.setVisibility(View.GONE);
            if (rightOverlay != null) rightOverlay.setVisibility(View.GONE);
        } else {
            if (lockIcon != null) lockIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Recording an interaction first stops the tick from hiding the controls again on its next
     * run. When locked, only the unlock icon appears.
     */
    private void showControls() {
        recordUserInteraction();

        if (!isLocked) {
            if (playerControlView != null) playerControlView.show();
        } else {
            if (lockIcon != null) lockIcon.setVisibility(View.VISIBLE);
        }
    }

    private void recordUserInteraction() {
        lastInteractionTime = System.currentTimeMillis();
    }

    private void updateRepeatIcon() {
        if (playerManager.getPlayer() == null)
            return;
        // Shuffle takes priority over the repeat mode when choosing the icon. Any mode other
        // than off or one shows the repeat-all icon.
        if (playerManager.getPlayer().getShuffleModeEnabled()) {
            repeatIcon.setIcon(MaterialDrawableBuilder.IconValue.SHUFFLE);
        } else {
            if (playerManager.getPlayer().getRepeatMode() == Player.REPEAT_MODE_OFF) {
                repeatIcon.setIcon(MaterialDrawableBuilder.IconValue.REPEAT_OFF);
            } else if (playerManager.getPlayer().getRepeatMode() == Player.REPEAT_MODE_ONE) {
                repeatIcon.setIcon(MaterialDrawableBuilder.IconValue.REPEAT_ONCE);
            } else {
                repeatIcon.setIcon(MaterialDrawableBuilder.IconValue.REPEAT);
            }
        }
    }

    /**
     * Only the six listed request values change the icon; any other value, such as unspecified,
     * keeps the current icon. Every value passed in is saved, and initViews reapplies the saved
     * one through applyOrientation on the next start.
     */
    private void updateOrientationIcon(int orientation) {
        if (rotateIcon != null) {
            switch (orientation) {
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                    rotateIcon.setIcon(MaterialDrawableBuilder.IconValue.PHONE_ROTATE_LANDSCAPE);
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                    rotateIcon.setIcon(MaterialDrawableBuilder.IconValue.PHONE_ROTATE_PORTRAIT);
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR:
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR:
                    rotateIcon.setIcon(MaterialDrawableBuilder.IconValue.SCREEN_ROTATION);
                    break;
            }
        }
        // save orientation preference
        SessionManger.getInstance(this).setSavedOrientation(orientation);
    }

    // --- initViews() ---
    private void initViews() {
        // repeatIcon is looked up before the early return; when no player exists, every other view
        // field and progressUpdater stay null, which the null checks in onPause, onResume and
        // hideControls cover.
        repeatIcon = findViewById(R.id.c9);
        if (playerManager.getPlayer() == null)
            return;

        updateRepeatIcon();
        repeatIcon.setOnClickListener(this::onRepeatClick);

        screenLockIcon = findViewById(R.id.S8);
        // Green marks background play as on; after the reset in onCreate the icon starts white.
        screenLockIcon.setColor(SessionManger.getInstance(this).isBackgroundPlayEnabled() ? Color.GREEN : Color.WHITE);
        screenLockIcon.setOnClickListener(this::onScreenLockClick);

        rotateIcon = findViewById(R.id.U8);
        rotateIcon.setOnClickListener(this::onRotateClick);
        int savedOrientation = SessionManger.getInstance(this).getSavedOrientation();
        // Restores the orientation saved by updateOrientationIcon; applyOrientation saves it
        // again.
        applyOrientation(savedOrientation);

        // set brightness
        brightnessSeekBar = findViewById(R.id.FL);
        brightnessSeekBar.setMax(100);
        // The bar starts from the system brightness; this setProgress is not a user change, so the
        // window brightness is left alone until the user drags.
        int brightness = getSystemBrightness();
        brightnessSeekBar.setProgress(brightness);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean user) {
                // Programmatic changes are ignored; user drags reset the idle timer and set the
                // window brightness, with values up to 5 clamped to 5.
                if (user) {
                    resetHideTimer(PlayVideoActivity.this);
                    setBrightnessFromSeek(PlayVideoActivity.this, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
            }
        });

        volumeSeekBar = findViewById(R.id.GL);
        // The bar's range is the stream's maximum step count and it starts at the current step, so
        // progress maps one to one onto volume steps.
        if (getMaxVolume() >= -1) {
            int maxVolume = getMaxVolume();
            volumeSeekBar.setMax(maxVolume);

            int currentVolume = getCurrentVolume();
            volumeSeekBar.setProgress(currentVolume);
        }

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean user) {
                // Only user drags change the system volume, each passing its progress straight to
                // setSystemVolume as the target level.
                if (user) {
                    setSystemVolume(progress);
                    resetHideTimer(PlayVideoActivity.this);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
            }
        });

        // Show volume panel
        volumePanelIcon = findViewById(R.id.B8);
        // The volume and brightness icons each show one side overlay and hide the other, so these
        // icons never leave both visible.
        volumePanelIcon.setOnClickListener(this::onShowVolumePanelClick);

        // Show brightness panel
        brightnessPanelIcon = findViewById(R.id.Q8);
        brightnessPanelIcon.setOnClickListener(this::onShowBrightnessPanelClick);

        volumePanel = findViewById(R.id.fw);

        overlayPermissionIcon = findViewById(R.id.a9);
        overlayPermissionIcon.setOnClickListener(this::onOverlayPermissionClick);

        expandIcon = findViewById(R.id.T8);
        // expandIcon toggles the brightness expandable, whose expansion progress drives the icon's
        // rotation below.
        expandIcon.setOnClickListener(this::toggleBrightnessPanel);

        gestureLayout = findViewById(R.id.Vo);

        brightnessExpandable = findViewById(R.id.Dk);
        brightnessExpandable.setOnExpansionUpdateListener((fraction, state) ->
        {
            rotateExpandIcon(fraction, state);
        });

        leftOverlay = findViewById(R.id.iJ);
        rightOverlay = findViewById(R.id.hJ);

        lockIcon = findViewById(R.id.E8);
        lockIcon.setOnClickListener(this::onUnlockClick);

        centerOverlayLayout = findViewById(R.id.ew);
        brightnessPanel = findViewById(R.id.dw);

        playerContainer = findViewById(R.id.UH);
        thumbnailView = findViewById(R.id.QH);
        previewTimeBar = findViewById(R.id.VH);

        previewTimeBar.addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubMove(TimeBar timeBar, long l) {
                // Every scrub callback refreshes the idle timer, so the controls do not hide while
                // the user is dragging.
                resetHideTimer(PlayVideoActivity.this);
            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean b) {
                // Seeks to the released position and moves the bar there at once, so it does not
                // show the old position until the next tick.
                playerManager.getPlayer().seekTo(position);
                previewTimeBar.setPosition(position);
                resetHideTimer(PlayVideoActivity.this);
            }

            @Override
            public void onScrubStart(TimeBar timeBar, long r) {
                // Setting isSeeking makes the tick stop writing the player position into the bar
                // during the drag.
                playerManager.isSeeking = true;
                resetHideTimer(PlayVideoActivity.this);
            }
        });
        previewTimeBar.setPreviewLoader((currentPosition, max) ->
        {
            loadPreviewThumbnail(currentPosition, max);
        });

        previewTimeBar.addOnPreviewChangeListener(this);

        overlayContainer = findViewById(R.id.Zv);

        playPauseButton = findViewById(R.id.K8);
        playPauseButton.setImageDrawable(playPauseDrawable);
        // The drawable starts in the player's current state. wasPlaying is still false here, so
        // when the player is already playing, the first tick sees a mismatch, sets the title and
        // redraws the pause icon.
        if (playerManager.getPlayer().getPlayWhenReady())
            playPauseDrawable.showPause(true);
        else
            playPauseDrawable.showPlay(true);

        playPauseButton.setOnClickListener(this::onPlayPauseClick);

        resizeModeIcon = findViewById(R.id.M8);
        resizeModeIcon.setOnClickListener(this::onResizeModeClick);

        rewindIcon = findViewById(R.id.g9);
        rewindIcon.setOnClickListener(this::onRewindClick);

        forwardIcon = findViewById(R.id.e9);
        forwardIcon.setOnClickListener(this::onForwardClick);

        skipNextIcon = findViewById(R.id.d9);
        skipNextIcon.setOnClickListener(this::onSkipNextClick);

        skipPreviousIcon = findViewById(R.id.f9);
        skipPreviousIcon.setOnClickListener(this::onSkipPreviousClick);

        fullscreenIcon = findViewById(R.id.I8);
        // The fullscreen icon enters the locked mode through onLockClick.
        fullscreenIcon.setOnClickListener(this::onLockClick);

        controlsLayout = findViewById(R.id.Yv);

        // It posts its next run before touching the player, so the loop keeps going even while no
        // player exists.
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                // Hide logic
                if ((System.currentTimeMillis() - getLastInteractionTime(PlayVideoActivity.this)) > HIDE_CONTROLS_DELAY) {
                    autoHideControls(PlayVideoActivity.this);
                }
                controlsLayout.postDelayed(this, 500);
                if (playerManager.getPlayer() != null) {
                    // Play/Pause state
                    if (playerManager.getPlayer().getPlayWhenReady() != getWasPlaying(PlayVideoActivity.this)) {
                        setWasPlaying(PlayVideoActivity.this, playerManager.getPlayer().getPlayWhenReady());

                        if (getSupportActionBar() != null)
                            getSupportActionBar().setTitle(playerManager.currentMedia.getTitle());

                        if (getWasPlaying(PlayVideoActivity.this))
                            playPauseDrawable.showPause(false);
                        else
                            playPauseDrawable.showPlay(false);
                    }

                    // Update seekbar & title
                    if (previewTimeBar != null) {
                        // Reference comparison: any different model object from the manager counts
                        // as new media. The title and duration are taken only once the player is
                        // READY, so getDuration is read after the player has prepared.
                        if (getMediaInfo(PlayVideoActivity.this) != playerManager.currentMedia
                                && playerManager.getPlayer().getPlaybackState() == Player.STATE_READY) {
                            if (getSupportActionBar() != null) {
                                getSupportActionBar().setTitle(playerManager.currentMedia.getTitle());
                            }
                            setCurrentMedia(PlayVideoActivity.this, playerManager.currentMedia);
                            previewTimeBar.setDuration(playerManager.getPlayer().getDuration());
                        } else {
                            // While isSeeking is set, the position is not pushed to the time bar,
                            // so the user's drag is not overwritten every 500 ms. Only onScrubStart
                            // of the time bar listener sets the flag here.
                            if (!playerManager.isSeeking)
                                previewTimeBar.setPosition(playerManager.getPlayer().getCurrentPosition());
                        }
                    }

                    // Playlist sync
                    if (getLastPlaylistIndex(PlayVideoActivity.this) != playerManager.getCurrentIndex()) {
                        setLastPlaylistIndex(PlayVideoActivity.this, playerManager.getCurrentIndex());

                        if (getLastPlaylistIndex(PlayVideoActivity.this) >= 0 &&
                                getLastPlaylistIndex(PlayVideoActivity.this) < playerManager.playlist.size()) {
                            playlistView.scrollToPosition(getLastPlaylistIndex(PlayVideoActivity.this));
                        }
                    }
                }
            }
        };

        controlsLayout.postDelayed(progressUpdater, 500);
        // Taps on the background show the controls again through onRootClick.
        controlsLayout.setOnClickListener(this::onRootClick);

        playlistView = findViewById(R.id.bJ);
        playlistView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        playlistAdapter = new PlaylistAdapter(this);
        playlistView.setAdapter(playlistAdapter);
        // The adapter shows the manager's playlist, the same list whose size bounds the scroll
        // checks.
        playlistAdapter.setItems(playerManager.playlist);

        // Performs the tick's playlist sync once here, so the list opens at the current item and
        // the tick's first comparison finds no change.
        if (lastPlaylistIndex != playerManager.getCurrentIndex()) {
            lastPlaylistIndex = playerManager.getCurrentIndex();
            if (lastPlaylistIndex >= 0 && lastPlaylistIndex < playerManager.playlist.size()) {
                playlistView.scrollToPosition(lastPlaylistIndex);
            }
        }

        optionsExpandable = findViewById(R.id.Ek);
        optionsIcon = findViewById(R.id.R8);
        optionsIcon.setOnClickListener(this::onOptionsToggleClick);

        // Apply layout based on orientation
        int orientation = getOrientation();
        // Applies the portrait or landscape margins and panels once; onConfigurationChanged
        // repeats this on each rotation.
        updateLayoutForOrientation(orientation);
    }

    // --- event handlers ---
    private void onUnlockClick(View v) {
        // Unlocking hides the unlock icon, shows the controls and frees rotation to every sensor
        // orientation with FULL_SENSOR, which updateOrientationIcon also saves.
        lockIcon.setVisibility(View.GONE);
        isLocked = false;
        showControls();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        updateOrientationIcon(getRequestedOrientation());
    }

    private void onPlayPauseClick(View v) {
        recordUserInteraction();
        if (playerManager.getPlayer() != null) {
            // wasPlaying is set to the opposite of the current getPlayWhenReady() just before the
            // toggle. It therefore already matches the state the player should reach, and the
            // update loop does not redraw the icon again, so the icon is drawn for that state here.
            wasPlaying = !playerManager.getPlayer().getPlayWhenReady();
            playerManager.togglePlayPause();
            if (wasPlaying) playPauseDrawable.showPause(true);
            else playPauseDrawable.showPlay(true);
        }
    }

    private void onResizeModeClick(View v) {
        recordUserInteraction();
        // AspectRatioFrameLayout modes are consecutive ints from FIT (0) to ZOOM (4), so
        // incrementing cycles FIT, FIXED_WIDTH, FIXED_HEIGHT, FILL, ZOOM; from ZOOM the value 5 is
        // above the limit and wraps back to FIT.
        resizeMode++;
        if (resizeMode > AspectRatioFrameLayout.RESIZE_MODE_ZOOM) {
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
        }
        playerView.setResizeMode(resizeMode);
    }

    private void onRewindClick(View v) {
        // Jumps back 10 s, clamped at 0: at 4,000 ms the target -6,000 becomes 0. This handler is
        // bound only after initViews has found a player.
        long position = playerManager.getPlayer().getCurrentPosition() - 10000L;
        if (position < 0) position = 0;
        playerManager.getPlayer().seekTo(position);
    }

    private void onForwardClick(View v) {
        // Jumps 10 s ahead only when the target stays before the end: at 55,000 ms of a 60,000 ms
        // clip, 65,000 is not below the duration, so nothing happens.
        long position = playerManager.getPlayer().getCurrentPosition();
        if (position + 10000L < playerManager.getPlayer().getDuration())
            playerManager.getPlayer().seekTo(position + 10000L);
    }

    private void onSkipNextClick(View v) {
        playerManager.playNext();
    }

    private void onSkipPreviousClick(View v) {
        playerManager.playPrevious();
    }

    private void onLockClick(View v) {
        // Locking hides the controls, shows only the unlock icon and pins rotation to the current
        // side with the SENSOR_ variant, which still allows the 180° flip of that side. When the
        // orientation is neither portrait nor landscape, the request stays as it was and only the
        // icon and the saved value are refreshed.
        if (controlsLayout == null || lockIcon == null) return;
        isLocked = true;
        if (playerControlView != null) playerControlView.hide();
        lockIcon.setVisibility(View.VISIBLE);

        int orientation = getOrientation();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        updateOrientationIcon(getRequestedOrientation());
    }

    private void onRootClick(View v) {
        showControls();
    }

    private void onRepeatClick(View v) {
        // Each tap moves one step through shuffle, repeat all, repeat one, off and back to
        // shuffle. Leaving shuffle turns it off and sets repeat all; entering shuffle leaves the
        // repeat mode as it was. Each icon set here matches the icon updateRepeatIcon picks for
        // the new state.
        if (playerManager.getPlayer().getShuffleModeEnabled()) {
            playerManager.getPlayer().setShuffleModeEnabled(false);
            playerManager.getPlayer().setRepeatMode(Player.REPEAT_MODE_ALL);
            repeatIcon.setIcon(MaterialDrawableBuilder.IconValue.REPEAT);
        } else if (playerManager.getPlayer().getRepeatMode() == Player.REPEAT_MODE_ALL) {
            playerManager.getPlayer().setRepeatMode(Player.REPEAT_MODE_ONE);
            repeatIcon.setIcon(MaterialDrawableBuilder.IconValue.REPEAT_ONCE);
        } else if (playerManager.getPlayer().getRepeatMode() == Player.REPEAT_MODE_ONE) {
            playerManager.getPlayer().setRepeatMode(Player.REPEAT_MODE_OFF);
            repeatIcon.setIcon(MaterialDrawableBuilder.IconValue.REPEAT_OFF);
        } else {
            playerManager.getPlayer().setShuffleModeEnabled(true);
            repeatIcon.setIcon(MaterialDrawableBuilder.IconValue.SHUFFLE);
        }
    }

    private void onOptionsToggleClick(View v) {
        if (optionsExpandable != null) optionsExpandable.toggle();
    }

    private void onScreenLockClick(View v) {
        // Flips the stored background-play flag that onStop reads; the colour comes from the
        // re-read value, green when enabled. onCreate resets the flag to off on the next start.
        boolean newVal = !SessionManger.getInstance(this).isBackgroundPlayEnabled();
        SessionManger.getInstance(this).setBackgroundPlayEnabled(newVal);
        screenLockIcon.setColor(SessionManger.getInstance(this).isBackgroundPlayEnabled() ? Color.GREEN : Color.WHITE);
    }

    private void onRotateClick(View v) {
        // Cycles the requested orientation: portrait goes to sensor landscape, then full sensor,
        // then sensor portrait, then back to sensor landscape. Any other value, such as
        // unspecified, leaves the request unchanged, but it is still saved by
        // updateOrientationIcon.
        int req = getRequestedOrientation();
        if (req == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || req == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (req == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || req == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else if (req == ActivityInfo.SCREEN_ORIENTATION_SENSOR || req == ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        updateOrientationIcon(getRequestedOrientation());
    }

    public static void resetHideTimer(PlayVideoActivity a) {
        // Counts as an interaction, which pushes back the tick's auto-hide by another
        // HIDE_CONTROLS_DELAY.
        a.recordUserInteraction();
    }

    // --- overlay toggles ---
    private void onShowVolumePanelClick(View v) {
        if (rightOverlay != null) rightOverlay.setVisibility(View.VISIBLE);
        if (leftOverlay != null) leftOverlay.setVisibility(View.GONE);
        recordUserInteraction();
    }

    private void toggleBrightnessPanel(View v) {
        recordUserInteraction();
        if (brightnessExpandable != null) {
            brightnessExpandable.toggle();
        }
    }

    public static void setBrightnessFromSeek(PlayVideoActivity a, int p) {
        // Passes the seek value through unchanged, so the 5 minimum in setScreenBrightness
        // applies.
        a.setScreenBrightness(p);
    }

    public static long getLastInteractionTime(PlayVideoActivity a) {
        return a.lastInteractionTime;
    }

    private void onShowBrightnessPanelClick(View v) {
        if (leftOverlay != null) leftOverlay.setVisibility(View.VISIBLE);
        if (rightOverlay != null) rightOverlay.setVisibility(View.GONE);
        recordUserInteraction();
    }

    // --- auto-hide controls ---
    public static void autoHideControls(PlayVideoActivity a) {
        // Called by the tick on each run once the controls have been idle; hideControls honours
        // the lock.
        a.hideControls();
    }

    public static boolean getWasPlaying(PlayVideoActivity a) {
        return a.wasPlaying;
    }

    private void onOverlayPermissionClick(View v) {
        // The settings screen opens only on API 23 and above and only when the overlay permission
        // is missing.
        requestOverlayPermission(this, true);
    }

    // --- apply orientation ---
    private void applyOrientation(int orientation) {
        // Sets the requested orientation, updates the icon and saves the value again; initViews
        // uses this with the saved orientation at startup.
        setRequestedOrientation(orientation);
        updateOrientationIcon(orientation);
    }
}
