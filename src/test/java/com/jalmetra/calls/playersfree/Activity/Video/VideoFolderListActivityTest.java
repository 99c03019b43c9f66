/*
 * Drives the video folder screen over the fake media store. Three clips in two folders must yield
 * an all-videos row first, then one row per folder, each with its count. Tapping a row must open
 * the video list with that folder's title and a JSON array of its clips. A second case checks that
 * an empty store shows the empty-state view instead of the list.
 */
package com.jalmetra.calls.playersfree.Activity.Video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.jalmetra.calls.playersfree.FakeMediaStore;
import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.model.VideoModel;
import com.jalmetra.calls.playersfree.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoFolderListActivityTest {

    /**
     * install clears the static rows, so each test starts from an empty store and the second test
     * sees no videos at all.
     */
    @Before
    public void store() {
        FakeMediaStore.install();
    }

    @Test
    public void listsFoldersAfterAllVideosAndOpensAFolder() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        for (String path : new String[]{"Camera/a.mp4", "Camera/b.mp4", "Movies/c.mp4"}) {
            // The 30000 ms duration is what later comes back formatted as "00:30" on the decoded
            // model.
            FakeMediaStore.add("video", FakeMediaStore.copyClip(new File(root, path)), "video/mp4", 30000);
        }
        VideoFolderListActivity activity = Robolectric.buildActivity(VideoFolderListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.folder_list);
        assertEquals("All videos (3)", list.getAdapter().getItem(0));
        assertEquals("Camera (2)", list.getAdapter().getItem(1));
        assertEquals("Movies (1)", list.getAdapter().getItem(2));

        // Position 1 is the Camera row, because row 0 is always the all-videos entry; the id
        // argument simply mirrors the position.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Camera", next.getStringExtra(AppUtils.EXTRA_TITLE));
        VideoModel[] videos = new Gson().fromJson(next.getStringExtra(AppUtils.EXTRA_VIDEO_LIST), VideoModel[].class);
        assertEquals(2, videos.length);
        assertEquals("00:30", videos[0].getDuration());

        // The all-videos row sends an empty title, which the list screen turns into its default
        // heading.
        list.performItemClick(null, 0, 0);
        assertEquals("", shadowOf(activity).getNextStartedActivity().getStringExtra(AppUtils.EXTRA_TITLE));
    }

    @Test
    public void noVideosShowsTheEmptyState() {
        VideoFolderListActivity activity = Robolectric.buildActivity(VideoFolderListActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.folder_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.folder_list).getVisibility());
    }
}
