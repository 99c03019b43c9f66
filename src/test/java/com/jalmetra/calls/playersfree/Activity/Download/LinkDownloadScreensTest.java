/*
 * Robolectric tests for the four link-download screens, run in one loop, and for the image
 * gallery. For each screen, the test puts a link on the clipboard and checks three things: the
 * link is pre-filled on launch, an empty input and a non-link each give their own toast, and paste
 * followed by go queues a DownloadManager request for the link. The request must target that
 * platform's folder under the link's file name, and pausing and resuming the screen must then open
 * that platform's listing. The gallery test checks the empty note when there are no images, then
 * checks an added image as the grid's first item.
 */
package com.jalmetra.calls.playersfree.Activity.Download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.jalmetra.calls.playersfree.Activity.Gallery.ImageGallery_Screen;
import com.jalmetra.calls.playersfree.Activity.Instagram.InstaActivity;
import com.jalmetra.calls.playersfree.Activity.ShareChat.ShareChatDownLoadActivity;
import com.jalmetra.calls.playersfree.Activity.TikTok.TikTokActivity;
import com.jalmetra.calls.playersfree.Activity.Twitter.TwitterActivity;
import com.jalmetra.calls.playersfree.FakeMediaStore;
import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.ui.LinkDownloadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.shared.core.lib.utils.GalleryState;

/** The four link screens, and the image gallery. */
@RunWith(RobolectricTestRunner.class)
public class LinkDownloadScreensTest {

    @Test
    public void eachLinkScreenDownloadsIntoItsFolderThenOpensItsListing() {
        Class<?>[] screens = {InstaActivity.class, TwitterActivity.class, TikTokActivity.class, ShareChatDownLoadActivity.class};
        String[] platforms = {"INSTAGRAM", "TWITTER", "TIKTOK", "SHARECHAT"};
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        for (int i = 0; i < screens.length; i++) {
            // Each screen gets its own link; for example, index 2 gives .../2/clip.mp4. This keeps
            // each iteration's request distinguishable from the earlier ones.
            String link = "https://media.example/" + i + "/clip.mp4";
            clipboard.setPrimaryClip(ClipData.newPlainText("link", link));
            @SuppressWarnings("unchecked")
            ActivityController<LinkDownloadActivity> controller = Robolectric.buildActivity((Class<LinkDownloadActivity>) screens[i]).setup();
            LinkDownloadActivity activity = controller.get();
            assertEquals(link, activity.linkInput.getText().toString());

            activity.linkInput.setText("");
            activity.findViewById(R.id.link_go).performClick();
            // The empty-input and invalid-link messages are distinct resource strings, so the
            // asserts tell the two rejections apart.
            assertEquals(activity.getString(R.string.H0), ShadowToast.getTextOfLatestToast());
            activity.linkInput.setText("no link here");
            activity.findViewById(R.id.link_go).performClick();
            assertEquals(activity.getString(R.string.invalid_link), ShadowToast.getTextOfLatestToast());
            // The test expects paste to refill the input from the clipboard, restoring the valid
            // link that was cleared above.
            activity.findViewById(R.id.link_paste).performClick();
            activity.findViewById(R.id.link_go).performClick();

            // Only the newest request is checked, since the download manager shadow keeps the
            // requests from earlier iterations.
            DownloadManager.Request request = shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1);
            assertEquals(Uri.parse(link), shadowOf(request).getUri());
            // The expected destination is the platform folder plus the last path segment of the
            // link.
            File expected = new File(GalleryState.platformFolder(platforms[i]), "clip.mp4");
            assertEquals(Uri.fromFile(expected), shadowOf(request).getDestination());

            // The listing is expected only after the screen returns to the foreground, not right
            // at the go click.
            controller.pause().resume();
            Intent listing = shadowOf(activity).getNextStartedActivity();
            assertEquals(ImageAndVideoListingActivity.class.getName(), listing.getComponent().getClassName());
            assertEquals(platforms[i], listing.getStringExtra("Name"));
        }
    }

    @Test
    public void galleryShowsTheDevicesImagesOrItsEmptyState() throws Exception {
        // The fake store is installed before either gallery opens, so both screens query it.
        FakeMediaStore.install();
        ImageGallery_Screen empty = Robolectric.buildActivity(ImageGallery_Screen.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.media_empty).getVisibility());

        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        photo.getParentFile().mkdirs();
        assertTrue(photo.createNewFile());
        // The image exists on disk and is registered with the fake store, and the grid's first
        // item must equal that same File.
        FakeMediaStore.add("images", photo, "image/jpeg", 0);
        ImageGallery_Screen gallery = Robolectric.buildActivity(ImageGallery_Screen.class).setup().get();
        GridView grid = gallery.findViewById(R.id.media_grid);
        assertEquals(photo, grid.getAdapter().getItem(0));
    }
}
