/*
 * Exercises the video list screen, which gets a title and a JSON list of clips by intent, binds to
 * the playback service through the player singleton and hands playback to the player screen. The
 * static helpers serviceForBinding and clips are reused by the player screen tests to build the
 * same two-clip playlist and service. Each test opens the screen with open, lays out its
 * RecyclerView through list, then checks display, search, delete, playback or shutdown.
 */
package com.jalmetra.calls.playersfree.Activity.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalmetra.calls.playersfree.FakeMediaStore;
import com.jalmetra.calls.playersfree.Player.PlayVideoActivity;
import com.jalmetra.calls.playersfree.Player.videoService.VideoService;
import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.TestSupport;
import com.jalmetra.calls.playersfree.manager.PlayerManager;
import com.jalmetra.calls.playersfree.model.VideoModel;
import com.jalmetra.calls.playersfree.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    private List<VideoModel> videos;
    /**
     * The exact service instance the bind call will deliver, later compared by identity with what
     * the manager holds.
     */
    private VideoService service;

    /** Creates the playback service and lets bindService hand it over, as the system would. */
    public static VideoService serviceForBinding() {
        Application app = RuntimeEnvironment.getApplication();
        VideoService service = Robolectric.buildService(VideoService.class).create().get();
        // Robolectric connects bindService only to a binder registered for that component;
        // registering this service's own onBind result means the screen's connection receives the
        // very object this helper returns.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VideoService.class), service.onBind(null));
        return service;
    }

    /** Two real clips on the device's storage, in the media store. */
    public static List<VideoModel> clips() throws Exception {
        FakeMediaStore.install();
        File root = Environment.getExternalStorageDirectory();
        FakeMediaStore.add("video", FakeMediaStore.copyClip(new File(root, "Camera/beach.mp4")), "video/mp4", 30000);
        FakeMediaStore.add("video", FakeMediaStore.copyClip(new File(root, "Camera/party.mp4")), "video/mp4", 30000);
        // Returns what the app's own query reads back from the fake store, so tests hold real
        // VideoModel objects: beach.mp4 at index 0 and party.mp4 at index 1.
        return AppUtils.getAllVideos(RuntimeEnvironment.getApplication());
    }

    @Before
    public void setUp() throws Exception {
        // PlayerManager is a process-wide singleton that outlives each test, so its service is
        // cleared first; the tap and shutdown tests then wait for the screen's bind to set it
        // again.
        PlayerManager.getInstance().service = null;
        videos = clips();
        service = serviceForBinding();
    }

    private ActivityController<VideoListActivity> open(String title, String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra(AppUtils.EXTRA_TITLE, title).putExtra(AppUtils.EXTRA_VIDEO_LIST, json);
        return Robolectric.buildActivity(VideoListActivity.class, intent).setup();
    }

    private static RecyclerView list(VideoListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.EK);
        // A RecyclerView creates no view holders until it is measured and laid out; at 720x1280
        // both rows are bound, so findViewHolderForAdapterPosition returns a holder for positions
        // 0 and 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    @Test
    public void showsTheGivenListAllVideosOrTheEmptyState() {
        VideoListActivity folder = open("Camera", new Gson().toJson(videos.subList(0, 1))).get();
        assertEquals("Camera", folder.titleText.getText().toString());
        assertEquals(1, list(folder).getAdapter().getItemCount());

        // An empty title falls back to the heading "Video" while the full two-item list is shown.
        VideoListActivity all = open("", new Gson().toJson(videos)).get();
        assertEquals("Video", all.titleText.getText().toString());
        assertEquals(2, list(all).getAdapter().getItemCount());

        // An empty JSON string yields no videos, so the empty text replaces the list.
        VideoListActivity none = open("Camera", "").get();
        assertEquals(View.VISIBLE, none.emptyText.getVisibility());
        assertEquals(View.GONE, none.recyclerView.getVisibility());
    }

    @Test
    public void searchFiltersByTitleAndShowsItsEmptyState() {
        VideoListActivity activity = open("", new Gson().toJson(videos)).get();
        activity.openDialogLayout.performClick();
        EditText search = activity.listDialog.findViewById(R.id.Uj);
        // Matching ignores case: "PART" finds party.mp4 and not beach.mp4.
        search.setText("PART");
        TestSupport.await(() -> activity.dialogRecyclerView.getAdapter().getItemCount() == 1);
        search.setText("zz");
        TestSupport.await(() -> activity.dialogRecyclerView.getAdapter().getItemCount() == 0);
        // With no matches the search dialog's empty layout must be visible.
        search.setText("zzz");
        assertEquals(View.VISIBLE, activity.emptyLayout.getVisibility());

        // The key event goes to the dialog, not to the field, so it must be routed to the focused
        // EditText; with the cursor at the end, delete turns "zzz" into "zz".
        search.requestFocus();
        search.setSelection(search.length());
        activity.listDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("typed keys reach the search field", "zz", search.getText().toString());
    }

    @Test
    public void deleteRemovesTheVideoAndItsFile() {
        VideoListActivity activity = open("", new Gson().toJson(videos)).get();
        RecyclerView list = list(activity);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_delete).performClick();
        // Deleting removes the file on storage as well as the row; both activity.videos and the
        // adapter count drop from 2 to 1.
        assertFalse(new File(videos.get(0).getPath()).exists());
        assertEquals(1, activity.videos.size());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingAVideoPlaysItInTheServiceAndOpensThePlayer() {
        VideoListActivity activity = open("", new Gson().toJson(videos)).get();
        // Waits until the screen's bind has handed this test's service to the manager, since the
        // tap needs it.
        TestSupport.await(() -> PlayerManager.getInstance().service == service);

        list(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        PlayerManager manager = PlayerManager.getInstance();
        // The manager must get the activity's own list object and item, not copies; the player is
        // loaded with both clips, sits at index 1 and is set to play.
        assertSame(activity.videos, manager.playlist);
        assertSame(activity.videos.get(1), manager.currentMedia);
        assertEquals(2, service.player.getMediaItemCount());
        assertEquals(1, service.player.getCurrentWindowIndex());
        assertTrue(service.player.getPlayWhenReady());
        assertEquals(PlayVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesThroughTheAdGateAndLeavingStopsTheService() {
        ActivityController<VideoListActivity> controller = open("", new Gson().toJson(videos));
        TestSupport.await(() -> PlayerManager.getInstance().service != null);
        // Back must finish the screen before the lifecycle is driven down.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        // Driving the lifecycle to destroy must stop VideoService, clear the manager's reference
        // and unbind exactly one connection.
        controller.pause().stop().destroy();
        assertEquals(VideoService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertNull(PlayerManager.getInstance().service);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }
}
