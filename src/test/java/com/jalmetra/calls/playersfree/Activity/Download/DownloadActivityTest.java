/*
 * Robolectric tests for the download hub and its per-platform listing screen. One test checks that
 * each of six buttons starts the listing screen with its platform name in the Name extra. The
 * other places a file in one platform's folder and checks that the listing shows it, while a
 * platform with no files shows the empty note instead of the grid.
 */
package com.jalmetra.calls.playersfree.Activity.Download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.jalmetra.calls.playersfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.shared.core.lib.utils.GalleryState;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    @Test
    public void eachPlatformButtonOpensItsListing() {
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        // The two arrays are paired by index: buttons[i] must launch the listing for names[i].
        int[] buttons = {R.id.ru, R.id.xu, R.id.Mu, R.id.Ju, R.id.Iu, R.id.Gu};
        String[] names = {"FACEBOOK", "INSTAGRAM", "WHATSAPP", "TWITTER", "TIKTOK", "SHARECHAT"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity consumes the intent, so each loop step sees only the one its
            // own click started.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(ImageAndVideoListingActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(names[i], next.getStringExtra("Name"));
        }
    }

    private ImageAndVideoListingActivity listing(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageAndVideoListingActivity.class).putExtra("Name", name);
        return Robolectric.buildActivity(ImageAndVideoListingActivity.class, intent).setup().get();
    }

    @Test
    public void listingShowsThePlatformsFilesOrItsEmptyState() throws Exception {
        // The listing reads this same GalleryState folder, so an empty file created here is enough
        // to appear in the grid.
        File folder = GalleryState.platformFolder("TIKTOK");
        folder.mkdirs();
        new File(folder, "dance.mp4").createNewFile();

        ImageAndVideoListingActivity tiktok = listing("TIKTOK");
        GridView grid = tiktok.findViewById(R.id.media_grid);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("dance.mp4", ((File) grid.getAdapter().getItem(0)).getName());

        // This relies on no TWITTER files existing in the test's storage, so the empty note should
        // show and the grid should be hidden.
        ImageAndVideoListingActivity twitter = listing("TWITTER");
        assertEquals(View.VISIBLE, twitter.findViewById(R.id.media_empty).getVisibility());
        assertEquals(View.GONE, twitter.findViewById(R.id.media_grid).getVisibility());
    }
}
