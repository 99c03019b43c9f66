/*
 * Shows a two-column grid of videos passed in through intent extras, with a search dialog, and
 * hands the chosen video to the shared PlayerManager for playback. onCreate finds the views, then
 * initData starts and binds VideoService and fills the grid. If the title extra is empty, the grid
 * holds every video from AppUtils.getAllVideos; otherwise it holds the JSON list parsed with Gson.
 * A polling runnable waits until serviceConnection has stored the service in PlayerManager, then
 * stops its notification. Picking a video shows an interstitial, sets the playlist and current
 * media on PlayerManager, prepares the service and opens PlayVideoActivity. onDestroy stops the
 * service if it was connected and unbinds.
 */
package com.jalmetra.calls.playersfree.Activity.Video;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmetra.calls.playersfree.Player.PlayVideoActivity;
import com.jalmetra.calls.playersfree.Player.videoService.VideoService;
import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.listener.VideoRemoveListener;
import com.jalmetra.calls.playersfree.listener.VideoSelectListener;
import com.jalmetra.calls.playersfree.manager.PlayerManager;
import com.jalmetra.calls.playersfree.model.VideoModel;
import com.jalmetra.calls.playersfree.ui.BaseActivity;
import com.jalmetra.calls.playersfree.ui.adapter.VideoAdapter;
import com.jalmetra.calls.playersfree.utils.AdManager;
import com.jalmetra.calls.playersfree.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays the video list for a selected topic or all videos, with search and playback controls.
 */
public class VideoListActivity extends BaseActivity implements VideoRemoveListener, VideoSelectListener {

    /**
     * Reassigned by every startVideoService call, so it holds the intent of the latest screen that
     * started the service.
     */
    public static Intent serviceIntent;

    /**
     * Result of bindService; onDestroy unbinds only when this is true.
     */
    private boolean serviceBound;

    private Handler handler;

    public LinearLayout emptyLayout;

    public ImageView backButton;

    public ImageView dialogCloseButton;

    public LinearLayout openDialogLayout;

    public RecyclerView recyclerView;

    public RecyclerView dialogRecyclerView;

    public TextView emptyText;

    public TextView titleText;

    public EditText searchEditText;

    public Dialog listDialog;

    /**
     * The videos themselves, without the ad placeholder. It is the list the search dialog filters,
     * the list onItemRemoved edits and the playlist handed to PlayerManager.
     */
    public List<VideoModel> videos = new ArrayList();

    public PlayerManager playerManager = PlayerManager.getInstance();

    /**
     * Publishes the bound service through the PlayerManager singleton. The polling runnable in
     * initData waits for that field to become non-null.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {

        
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast holds because the intent bound in startVideoService targets VideoService.
            VideoService.ServiceBinder binder = (VideoService.ServiceBinder) iBinder;
            PlayerManager.getInstance().service = binder.getService();
        }

        
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    public VideoRemoveListener removeListener;

    public VideoSelectListener playListener;

    
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.f0);
        // Both listener fields point at this activity from here on.
        playListener = this;
        removeListener = this;
        // Views must be found before initData, which sets click listeners and visibility on them.
        initViews();
        initData();
    }

    private void initViews() {
        findViewById(R.id.UJ).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AppUtils.handleHeaderClick(VideoListActivity.this);
            }
        });
        backButton = findViewById(R.id.mu);
        openDialogLayout = findViewById(R.id.Fx);
        emptyText = findViewById(R.id.nU);
        titleText = findViewById(R.id.jU);
        recyclerView = findViewById(R.id.EK);

        LinearLayout primaryContainer = findViewById(R.id.xx);

        AdManager.loadNativeAd(this, findViewById(R.id.fx), primaryContainer, findViewById(R.id.Uw), 0, false);



    }

    private void initData() {
        // Two columns. The span lookup below returns this same value so that the ad row fills the
        // full width.
        int spanCount = 2;
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false);





        startVideoService();
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VideoListActivity.this.onBackPressed();
            }
        });
        if (getIntent() != null) {
            String title = getIntent().getStringExtra(AppUtils.EXTRA_TITLE);

            // An empty title does two things: the header falls back to "Video", and further down
            // the grid loads all videos instead of the passed JSON.
            if (title.isEmpty()) {
                titleText.setText("Video");
            } else {
                titleText.setText(getIntent().getStringExtra(AppUtils.EXTRA_TITLE));
            }

            String videoListJson = getIntent().getStringExtra(AppUtils.EXTRA_VIDEO_LIST);

            // An empty JSON extra shows the empty state even when the title is empty. For example,
            // title "" and JSON "" never reach getAllVideos.
            if (videoListJson.isEmpty()) {
                emptyText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {

                // In this branch the JSON extra only needs to be non-empty; its content is
                // ignored.
                if (title.isEmpty()) {
                    videos = AppUtils.getAllVideos(this);
                } else {
                    videos = new Gson().fromJson(videoListJson, new TypeToken<List<VideoModel>>() {
                    }.getType());
                }
                if (videos.size() > 0) {
                    emptyText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    List<VideoModel> modifiedVideos = new ArrayList<>();
                    // With a native ad, the adapter list gets a null at position 0 that spans both
                    // columns. For example, 5 videos become 6 adapter items, and positions 1 to 5
                    // take one column each.
                    if (AdManager.nativeAd != null) {
                        // The first row holds the ad and spans both columns
                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                return position == 0 ? spanCount : 1;
                            }
                        });
                        recyclerView.setLayoutManager(gridLayoutManager);
                        modifiedVideos = prependPlaceholder(videos);
                    } else {
                        // Without an ad, the adapter is given the same list object as videos.
                        modifiedVideos = videos;
                        recyclerView.setLayoutManager(gridLayoutManager);
                    }
                    recyclerView.setAdapter(new VideoAdapter(this, modifiedVideos));
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
        openDialogLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VideoListActivity videoListActivity = VideoListActivity.this;

                // The dialog gets videos, not the list with the placeholder, so searching never
                // sees the null entry.
                openSearchDialog(videoListActivity, videoListActivity.videos);
            }
        });
        // Poll until the service is connected, then stop its notification
        handler = new Handler();
        // Runs once right away, then every 10 ms until onServiceConnected sets the service or
        // this screen is destroyed.
        new Runnable() {
            public void run() {
                if (playerManager.service == null) {
                    handler.postDelayed(this, 10);
                } else {
                    Log.d("stopnoti", "run: ");
                    playerManager.stopNotification();
                    handler.removeCallbacks(this);
                }
            }
        }.run();
    }

    /**
     * Static forwarder to showSearchDialog.
     */
    public static void openSearchDialog(VideoListActivity videoListActivity, List list) {
        videoListActivity.showSearchDialog(list);
    }

    /**
     * Builds and shows the dialog only when none is held in listDialog. The view lookups, adapter
     * and listeners below are set again on every call.
     */
    private void showSearchDialog(List<VideoModel> list) {
        if (listDialog == null) {
            listDialog = new Dialog(this);
            listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            listDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            listDialog.setContentView(R.layout.R0);
            listDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Outside taps do not close it; the close button and the key listener below are the
            // only ways out.
            listDialog.setCancelable(false);
            listDialog.show();
        }
        searchEditText = listDialog.findViewById(R.id.Uj);
        dialogCloseButton = listDialog.findViewById(R.id.pu);
        dialogRecyclerView = listDialog.findViewById(R.id.DK);
        emptyLayout = listDialog.findViewById(R.id.ix);
        // The search grid also has two columns but no ad row, so every cell spans one column.
        dialogRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        if (list.size() > 0) {
            dialogRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            final VideoAdapter dialogAdapter = new VideoAdapter(this, list);
            dialogRecyclerView.setAdapter(dialogAdapter);
            searchEditText.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Filters the dialog's own adapter on each keystroke; the main grid is
                    // untouched.
                    dialogAdapter.getFilter().filter(charSequence);
                }

                // Visibility here depends on the adapter's item count at this moment, then an
                // empty query forces the grid back into view.
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().trim().length() <= 0) {
                        emptyLayout.setVisibility(View.GONE);
                    }
                    if (dialogAdapter.getItemCount() > 0) {
                        dialogRecyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        dialogAdapter.getFilter().filter(editable);
                    } else {
                        dialogRecyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    // With an empty query the full list applies again, so the grid is shown
                    // whatever the count check above decided.
                    if (editable.toString().isEmpty()) {
                        dialogRecyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            dialogRecyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listDialog.dismiss();
                // Clearing the field lets the next open build a fresh dialog.
                listDialog = null;
            }
        });
        listDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Only back is taken; other keys reach the search field.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    listDialog.dismiss();
                    listDialog = null;
                }
                // Returning true consumes back, so the activity's onBackPressed and its
                // interstitial do not run while the dialog is open.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    /**
     * Returns a new list, so the input is not changed. For example, [a, b] becomes [null, a, b].
     * It also empties AdManager.loadedNativeAds before the adapter shows the ad row.
     */
    private List<VideoModel> prependPlaceholder(List<VideoModel> list) {
        AdManager.loadedNativeAds.clear();
        List<VideoModel> arrayList = new ArrayList<>();
        // Null entry reserves the first position for the ad
        arrayList.add(null);
        arrayList.addAll(list);
        return arrayList;
    }

    
    public void startVideoService() {
        serviceIntent = new Intent(this, VideoService.class);
        try {
            // From API 26 (O), a started service must be started with startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(serviceIntent);
            } else {
                startService(serviceIntent);
            }

        } catch (IllegalStateException illegalStateException) {
            // If the start is refused, binding still creates the service, so the polling runnable
            // gets it.
            illegalStateException.printStackTrace();
        }
        // BIND_AUTO_CREATE creates the service if it is not running, which is what leads to
        // onServiceConnected.
        serviceBound = bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onItemRemoved(VideoModel videoModel) {
        // Only videos is edited. When an ad row exists, the adapter holds a separate list that
        // this does not touch. Removing the last video switches to the empty state.
        if (videos.size() > 0 && videos.contains(videoModel)) {
            videos.remove(videoModel);
            if (videos.size() <= 0) {
                emptyText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onVideoSelected(final List<VideoModel> list, final int i) {
        AdManager.showInterstitial(this, new AdManager.AdCallback() {
            @Override
            public void onComplete(boolean result) {
                if (listDialog != null) {
                    listDialog.dismiss();
                    listDialog = null;
                }
                int indexOf = videos.contains(list.get(i)) ? videos.indexOf(list.get(i)) : 0;
                PlayerManager.getInstance().playlist = videos;
                PlayerManager.getInstance().currentMedia = videos.get(indexOf);
                // Playback starts from position 0 of the current media.
                PlayerManager.getInstance().position = 0;
                // If there is no player, or it is busy or already playing, the method returns
                // after updating the playlist, and PlayVideoActivity is not opened.
                if (PlayerManager.getInstance().getPlayer() == null) {
                    return;
                }
                if (PlayerManager.getInstance().isBusy || PlayerManager.getInstance().isPlaying()) {
                    return;
                }
                // Prepares the service before the player screen opens, then starts playback once
                // it has launched.
                PlayerManager.getInstance().service.prepare(PlayerManager.getInstance().position, false);
                startActivity(new Intent(VideoListActivity.this, PlayVideoActivity.class));
                if (PlayerManager.getInstance().service != null) {
                    PlayerManager.getInstance().service.play();
                }
            }
        });
    }

    public void onBackPressed() {
        // finish runs only from the ad callback, so leaving waits for the back interstitial to
        // complete.
        AdManager.showBackInterstitial(this, new AdManager.AdCallback() {
            @Override
            public void onComplete(boolean result) {
                finish();
            }
        });
    }

    public void onDestroy() {
        super.onDestroy();
        // Stop and clear happen only if the service was ever connected; the binding made in
        // startVideoService and the polling runnable are let go either way.
        handler.removeCallbacksAndMessages(null);
        if (PlayerManager.getInstance().service != null) {
            stopService(new Intent(this, VideoService.class));
            // Clearing the shared reference makes the next screen's polling wait for its own
            // connection.
            playerManager.service = null;
        }
        if (serviceBound) unbindService(serviceConnection);
    }
}
