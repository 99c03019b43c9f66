/*
 * Robolectric tests open GenDownloadLinkActivity with an intent whose "fdata" bundle holds a file
 * name, SD and HD links and their sizes. They then check the name and sizes it shows, which views
 * are enabled, and what its download dialogs do. Before each test the write-storage permission is
 * granted and AppState.downloadStarted is cleared, so the download path is reached and a started
 * download is seen only when this test causes it.
 */
package com.jalmetra.calls.playersfree.Activity.Facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmetra.calls.playersfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.shared.core.lib.utils.AppState;
import app.shared.core.lib.utils.GalleryState;

@RunWith(RobolectricTestRunner.class)
public class GenDownloadLinkActivityTest {

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppState.downloadStarted = false;
    }

    /**
     * Uses "holiday.mp4" as the file name; the SD link is the same fixed value in every bundle.
     */
    private GenDownloadLinkActivity open(String hdLink, long hdSize, long sdSize) {
        return open("holiday.mp4", hdLink, hdSize, sdSize);
    }

    private GenDownloadLinkActivity open(String fileName, String hdLink, long hdSize, long sdSize) {
        Bundle data = new Bundle();
        data.putString("fname", fileName);
        data.putString("sdlink", "https://video.example/sd.mp4");
        // A null hdLink leaves the "hdlink" key out entirely instead of storing null, which is how
        // a missing HD link reaches the activity.
        if (hdLink != null) data.putString("hdlink", hdLink);
        // A size of -1 is the value the tests pair with the "UNKNOWN" label.
        data.putLong("hdsize", hdSize);
        data.putLong("sdsize", sdSize);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenDownloadLinkActivity.class).putExtra("fdata", data);
        return Robolectric.buildActivity(GenDownloadLinkActivity.class, intent).setup().get();
    }

    /**
     * Reads the UT label from whichever dialog opened last, so it must be called right after the
     * click that opens one.
     */
    private static String sizeShown() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.UT)).getText().toString();
    }

    @Test
    public void showsNameAndSizesAndGreysOutAMissingLink() {
        GenDownloadLinkActivity activity = open("https://video.example/hd.mp4", 1536, -1);
        // The ".mp4" extension is cut off for the editable name, so "holiday.mp4" shows as
        // "holiday".
        assertEquals("holiday", ((EditText) activity.findViewById(R.id.fj)).getText().toString());
        activity.findViewById(R.id.G8).performClick();
        // 1536 bytes is 1536 / 1024 = 1.5, shown as "1.5 KB".
        assertEquals("1.5 KB", sizeShown());
        activity.findViewById(R.id.N8).performClick();
        assertEquals("UNKNOWN", sizeShown());

        // Without an hdlink, G8 is disabled and N8 stays enabled.
        GenDownloadLinkActivity noHd = open(null, -1, 10);
        assertFalse(noHd.findViewById(R.id.G8).isEnabled());
        assertTrue(noHd.findViewById(R.id.N8).isEnabled());

        // A name with no extension is shown unchanged.
        assertEquals("holiday", ((EditText) open("holiday", null, -1, 10).findViewById(R.id.fj)).getText().toString());
    }

    @Test
    public void downloadDialogStartsTheDownloadAndCloses() {
        GenDownloadLinkActivity activity = open(null, -1, 10);
        activity.findViewById(R.id.qu).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking qu inside the dialog closes it without starting a download and leaves the
        // screen open.
        dialog.findViewById(R.id.qu).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(AppState.downloadStarted);
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.qu).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("holiday.mp4", ((TextView) dialog.findViewById(R.id.TT)).getText().toString());
        dialog.findViewById(R.id.D8).performClick();

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request is queued, and it is for the SD link, since no HD link was given.
        assertEquals(1, shadowOf(manager).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        assertEquals(Uri.parse("https://video.example/sd.mp4"), request.getUri());
        // The destination is the public Downloads directory joined with
        // GalleryState.downloadDirectory and the full file name, extension included.
        File expected = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), GalleryState.downloadDirectory + "holiday.mp4");
        assertEquals(Uri.fromFile(expected), request.getDestination());
        assertTrue(AppState.downloadStarted);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyNameIsRefused() {
        GenDownloadLinkActivity activity = open(null, -1, 10);
        ((EditText) activity.findViewById(R.id.fj)).setText("");
        activity.findViewById(R.id.N8).performClick();
        // An empty name is refused with a toast before any download starts.
        assertEquals("Can't empty name", ShadowToast.getTextOfLatestToast());
        assertFalse(AppState.downloadStarted);
    }
}
