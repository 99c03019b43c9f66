/*
 * Checks the status viewer screen. Files in the status folder on external storage are split into
 * an image tab and a video tab, each page a grid, and saving an item copies its file to a gallery
 * folder. With an empty folder both tabs show their empty views, and the header buttons either
 * toast or close the screen.
 */
package com.jalmetra.calls.playersfree.Activity.Whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.jalmetra.calls.playersfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.shared.core.lib.utils.GalleryState;

@RunWith(RobolectricTestRunner.class)
public class WAstatusActivityTest {

    private static View page(WAstatusActivity activity, int position) {
        // Reads the view of the fragment that the pager's adapter holds for that tab position.
        return ((WAstatusActivity.TabPagerAdapter) activity.viewPager.getAdapter()).getItem(position).getView();
    }

    @Test
    public void tabsListStatusFilesByKindAndSaveCopiesThem() throws Exception {
        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        new File(statuses, "a.jpg").createNewFile();
        new File(statuses, "b.png").createNewFile();
        File video = new File(statuses, "c.mp4");
        // Three bytes of content let the saved copy's length prove the data was copied, not just
        // an empty file created.
        java.nio.file.Files.write(video.toPath(), new byte[]{1, 2, 3});

        WAstatusActivity activity = Robolectric.buildActivity(WAstatusActivity.class).setup().get();
        assertEquals("Images", activity.tabLayout.getTabAt(0).getText());
        assertEquals("Videos", activity.tabLayout.getTabAt(1).getText());
        GridView images = page(activity, 0).findViewById(R.id.media_grid);
        GridView videos = page(activity, 1).findViewById(R.id.media_grid);
        // The jpg and png files land in the image tab and the mp4 in the video tab.
        assertEquals(2, images.getAdapter().getCount());
        assertEquals(1, videos.getAdapter().getCount());

        // Builds the grid cell directly from the adapter, since the grid itself is not laid out,
        // and clicks its save control.
        View item = videos.getAdapter().getView(0, null, videos);
        item.findViewById(R.id.media_save).performClick();
        assertEquals(3, new File(GalleryState.platformFolder("WHATSAPP"), "c.mp4").length());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noStatusesShowEmptyStatesAndButtonsWork() {
        WAstatusActivity activity = Robolectric.buildActivity(WAstatusActivity.class).setup().get();
        assertEquals(View.VISIBLE, page(activity, 0).findViewById(R.id.media_empty).getVisibility());
        assertEquals(View.VISIBLE, page(activity, 1).findViewById(R.id.media_empty).getVisibility());
        activity.whatsAppButton.performClick();
        // No status app is installed on the test device, so that button only shows a toast.
        assertEquals("App is not installed", ShadowToast.getTextOfLatestToast());
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
