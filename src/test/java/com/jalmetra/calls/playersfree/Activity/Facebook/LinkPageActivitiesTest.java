/*
 * Robolectric tests cover two activities that receive a page's HTML through an inner bridge class
 * and pull the video links out of it. Each link test calls the bridge's processHTML directly with
 * a built page, then waits for the screen the activity starts and checks the "fdata" bundle it
 * carries, including sizes tied to a local HTTP server. FacebookActivity is reached through its
 * floating button, a dialog prefilled from the clipboard and a download button. Further tests
 * cover a timed-out attempt, a page without links, a clipboard without text, and the button's
 * scroll behaviour.
 */
package com.jalmetra.calls.playersfree.Activity.Facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.widget.TextView;

import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** FBEventDialogActivity and FacebookActivity: a page's HTML handed over by their bridges. */
@RunWith(RobolectricTestRunner.class)
public class LinkPageActivitiesTest {

    /**
     * Filler of 120 characters goes into every built page, including the one without links, so the
     * pages differ only in their script.
     */
    private static final String PADDING = "<div>" + "x".repeat(120) + "</div>";

    private static String page(String sd, String hd) {
        return "<html>" + PADDING + "<script>{\"sd_src\":\"" + sd.replace("/", "\\/") + "\",hd_src:\"" + hd + "\"}</script></html>";
    }

    @Test
    public void eventPageWithLinksOpensDownloadScreenWithLinksNameAndSizes() throws Exception {
        // Both sizes in the bundle are expected to equal the number given to serveBytes, which
        // ties them to requests made to the links on this server.
        HttpServer server = TestSupport.serveBytes(3000);
        try {
            String base = TestSupport.baseUrl(server);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FBEventDialogActivity.class)
                    .putExtra("name", "party").putExtra("link", "https://m.facebook.com/events/1");
            FBEventDialogActivity activity = Robolectric.buildActivity(FBEventDialogActivity.class, intent).setup().get();
            // Calls the bridge directly on this activity instead of loading a page.
            activity.new DownloadLinkBridge().processHTML(page(base + "sd.mp4", base + "hd.mp4"));

            // The next activity is started only after asynchronous work, so the test polls for it
            // instead of checking at once.
            TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Bundle data = shadowOf(activity).getNextStartedActivity().getBundleExtra("fdata");
            assertEquals(base + "sd.mp4", data.getString("sdlink"));
            assertEquals(base + "hd.mp4", data.getString("hdlink"));
            // The event name from the intent becomes the file name.
            assertEquals("party", data.getString("fname"));
            assertEquals(3000L, data.getLong("sdsize"));
            assertEquals(3000L, data.getLong("hdsize"));
            assertTrue(activity.isFinishing());
        } finally {
            // Stopping the server in finally frees its port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void timedOutEventAttemptSaysSoAndCloses() {
        FBEventDialogActivity activity = Robolectric.buildActivity(FBEventDialogActivity.class).setup().get();
        // The progress dialog is the one ProgressDialog among the dialogs shown during setup.
        Dialog progress = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).findFirst().get();
        assertTrue(progress.isShowing());
        // Advancing the clock by 30 seconds lets the activity's timeout run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // no page HTML came in: the timeout alone closes the screen
        assertTrue(activity.isFinishing());
        assertFalse(progress.isShowing());
        assertEquals("Failed to generate download link", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sets the clipboard after setup and then clicks fab so that the dialog reads it; the dialog's
     * field must show the link before download_button is clicked.
     */
    private FacebookActivity openAndSubmit(String link) {
        FacebookActivity activity = Robolectric.buildActivity(FacebookActivity.class).setup().get();
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("l", link));
        activity.fab.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(link, ((EditText) dialog.findViewById(R.id.url_input)).getText().toString());
        dialog.findViewById(R.id.download_button).performClick();
        return activity;
    }

    @Test
    public void facebookPageWithLinksOpensDownloadScreen() throws Exception {
        HttpServer server = TestSupport.serveBytes(1500);
        try {
            String base = TestSupport.baseUrl(server);
            FacebookActivity activity = openAndSubmit("https://m.facebook.com/watch/?v=2");
            assertEquals("https://www.facebook.com/watch/?v=2", shadowOf(activity.webView).getLastLoadedUrl());
            assertTrue("the login session's cookies are used", CookieManager.getInstance().acceptCookie());
            activity.new LoginHtmlBridge().processHTML(page(base + "v.mp4", base + "v_hd.mp4"));

            TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(GenDownloadLinkActivity.class.getName(), next.getComponent().getClassName());
            Bundle data = next.getBundleExtra("fdata");
            assertEquals(base + "v.mp4", data.getString("sdlink"));
            assertEquals(base + "v_hd.mp4", data.getString("hdlink"));
            // With no name in the intent, the file name is the last path segment of the SD link.
            assertEquals("v.mp4", data.getString("fname"));
            assertEquals(1500L, data.getLong("sdsize"));
            assertEquals(1500L, data.getLong("hdsize"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void facebookPageWithoutLinksOffersLoginInTheBrowser() {
        FacebookActivity activity = openAndSubmit("https://www.facebook.com/watch/?v=3");
        // A page made only of padding holds no links.
        activity.new LoginHtmlBridge().processHTML("<html>" + PADDING + "</html>");
        // Polls until the latest dialog's title reads "Failed!"; textOf returns null while no
        // dialog or view exists yet, so polling can start early.
        TestSupport.await(() -> "Failed!".equals(textOf(ShadowDialog.getLatestDialog(), R.id.title_text)));
        // Confirming opens BrowserActivity with the submitted link unchanged.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.facebook.com/watch/?v=3", next.getStringExtra("url"));
    }

    @Test
    public void nonTextClipboardLeavesTheAddressEmpty() {
        FacebookActivity activity = Robolectric.buildActivity(FacebookActivity.class).setup().get();
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newRawUri("image", Uri.parse("content://media/external/images/1")));
        activity.fab.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("", ((EditText) dialog.findViewById(R.id.url_input)).getText().toString());
        dialog.findViewById(R.id.paste_button).performClick();
        assertEquals("No data in ClipBoard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadButtonHidesOnScrollingDown() {
        FacebookActivity activity = Robolectric.buildActivity(FacebookActivity.class).setup().get();
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) activity.fab.getLayoutParams()).getBehavior();
        assertTrue(behavior instanceof FloatingActionButtonScrollBehavior);
        FloatingActionButtonScrollBehavior scroll = (FloatingActionButtonScrollBehavior) behavior;
        CoordinatorLayout parent = (CoordinatorLayout) activity.fab.getParent();
        // The behavior must accept a vertical nested scroll from the web view before it receives
        // the scroll events.
        assertTrue(scroll.onStartNestedScroll(parent, activity.fab, activity.webView, activity.webView, View.SCROLL_AXIS_VERTICAL));
        // A dy of 20 is a downward scroll, which hides the button; idling for one second lets the
        // hide finish before visibility is checked.
        scroll.onNestedScroll(parent, activity.fab, activity.webView, 0, 20, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, activity.fab.getVisibility());
    }

    /**
     * Returns null for a missing dialog or view instead of throwing.
     */
    private static String textOf(Dialog dialog, int id) {
        TextView view = dialog == null ? null : dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
