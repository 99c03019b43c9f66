/*
 * Robolectric tests for the in-app browser screen. They cover which addresses it loads from the
 * launch extra and from the address bar, and the download dialog for a reported video with its
 * hand-off to the download-link screen. They also cover opening the event screen for events pages,
 * a rate note shown only once, a loading note that can be turned off for good, and a confirmation
 * before leaving on back.
 */
package com.jalmetra.calls.playersfree.Activity.Facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.video.core.common.utils.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @Before
    public void reset() {
        // Clearing the rate preferences and the loading flag before each test keeps the once-only
        // rate note and the loading note from leaking between tests. commit writes synchronously,
        // so the cleared state is in place before the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("rate", Context.MODE_PRIVATE).edit().clear().commit();
        AppPrefs.setShowLoading(false);
    }

    private BrowserActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    private WebView webView(BrowserActivity activity) {
        return activity.findViewById(R.id.QX);
    }

    @Test
    public void opensFacebookAddressesOnlyAndLoadsTheAddressBarOnEnter() {
        BrowserActivity activity = open("https://www.facebook.com/watch");
        assertEquals("https://www.facebook.com/watch", shadowOf(webView(activity)).getLastLoadedUrl());
        // An address off the site at launch falls back to the mobile site root instead of being
        // loaded.
        assertEquals("https://m.facebook.com", shadowOf(webView(open("https://example.com/"))).getLastLoadedUrl());

        EditText address = activity.findViewById(R.id.gj);
        address.setText("m.facebook.com/groups");
        assertTrue(activity.onUrlKey(address, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertEquals("https://m.facebook.com/groups", shadowOf(webView(activity)).getLastLoadedUrl());

        address.setText("example.com/page");
        assertTrue(activity.onUrlKey(address, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        // A rejected address leaves the last loaded URL unchanged and shows the Invalid Website
        // toast.
        assertEquals("https://m.facebook.com/groups", shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals("Invalid Website", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportedVideoAsksThenOpensTheDownloadLinkScreen() throws Exception {
        // The test expects the 2048 bytes given to the local server back as sdsize, and -1 as
        // hdsize when only one link is reported.
        HttpServer server = TestSupport.serveBytes(2048);
        try {
            BrowserActivity activity = open("https://m.facebook.com");
            activity.processVideo(TestSupport.baseUrl(server) + "clip.mp4", "1");
            // The size lookup does not finish synchronously, so the test polls until the dialog
            // and, later, the started activity appear.
            TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.eU).performClick();

            TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(GenDownloadLinkActivity.class.getName(), next.getComponent().getClassName());
            Bundle data = next.getBundleExtra("fdata");
            assertEquals("clip.mp4", data.getString("fname"));
            assertEquals(2048L, data.getLong("sdsize"));
            assertEquals(-1L, data.getLong("hdsize"));
        } finally {
            // Stopping the server in finally frees it even when an assert fails.
            server.stop(0);
        }
    }

    @Test
    public void eventsPageOpensTheEventScreen() {
        BrowserActivity activity = open("https://m.facebook.com");
        WebView web = webView(activity);
        // The page callbacks are invoked directly on the registered client to simulate visiting an
        // events page. The event screen should open with that link once the page finishes.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://m.facebook.com/events/1", null);
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://m.facebook.com/events/1");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FBEventDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.facebook.com/events/1", next.getStringExtra("link"));
    }

    private static long rateNotesShown() {
        // Any shown AlertDialog is counted as a rate note.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count();
    }

    @Test
    public void rateNoteShowsOnlyOnce() {
        open("https://m.facebook.com");
        assertEquals(1, rateNotesShown());
        // A second launch finds the rate note already recorded and shows no new one, so the count
        // stays 1.
        open("https://m.facebook.com");
        assertEquals(1, rateNotesShown());
    }

    @Test
    public void loadingNoteCanBeTurnedOff() {
        AppPrefs.setShowLoading(true);
        BrowserActivity activity = open("https://m.facebook.com");
        assertTrue(activity.loadingDialog.isShowing());
        ((CheckBox) activity.loadingDialog.findViewById(R.id.gb)).setChecked(true);
        // Ticking the checkbox before this tap is what makes the tap turn the note off for good,
        // so isShowLoading reads false afterwards.
        activity.loadingDialog.findViewById(R.id.X8).performClick();
        assertFalse(activity.loadingDialog.isShowing());
        assertFalse(AppPrefs.isShowLoading());
    }

    @Test
    public void backAsksBeforeLeaving() {
        BrowserActivity activity = open("https://m.facebook.com");
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.F), ((TextView) dialog.findViewById(R.id.RT)).getText().toString());
        // Back alone only opens the dialog. The activity finishes only after the confirm control
        // is tapped.
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.eU).performClick();
        assertTrue(activity.isFinishing());
    }
}
