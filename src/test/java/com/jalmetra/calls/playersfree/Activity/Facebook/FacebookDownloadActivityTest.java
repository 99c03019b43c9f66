/*
 * Robolectric tests drive FacebookDownloadActivity through its views and check what it starts,
 * which toasts it shows, and what it writes into its link field. The helpers open the screen with
 * its delayed main-looper work already run, put text on the system clipboard before opening, and
 * submit a link by typing it and clicking. AppState.downloadStarted is static state that the
 * activity's resume handling reads, so it is cleared before every test.
 */
package com.jalmetra.calls.playersfree.Activity.Facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;

import com.jalmetra.calls.playersfree.Activity.Download.ImageAndVideoListingActivity;
import com.jalmetra.calls.playersfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.shared.core.lib.utils.AppState;

@RunWith(RobolectricTestRunner.class)
public class FacebookDownloadActivityTest {

    /**
     * Clears the static flag first, because a true value left by another test would make resume
     * open the listing screen and add an unexpected started activity.
     */
    @Before
    public void reset() {
        AppState.downloadStarted = false;
    }

    /**
     * Writes to the application's clipboard service, the same one the activity reads, so it must
     * be called before open for the paste-on-open check to see the text.
     */
    private void setClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", text));
    }

    /**
     * setup drives create, start and resume, and idling the main looper for 150 ms then runs work
     * the activity posted with a delay, so later assertions see its settled state.
     */
    private FacebookDownloadActivity open() {
        FacebookDownloadActivity activity = Robolectric.buildActivity(FacebookDownloadActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        return activity;
    }

    /**
     * Fills the activity's EditText and clicks nu, which is the path every submission test relies
     * on.
     */
    private void go(FacebookDownloadActivity activity, String link) {
        ((EditText) activity.findViewById(R.id.Vj)).setText(link);
        activity.findViewById(R.id.nu).performClick();
    }

    @Test
    public void facebookLinkOpensBrowserWithIt() {
        FacebookDownloadActivity activity = open();
        // The spaces on both sides check trimming: the started intent carries the link without
        // them, and the field is emptied afterwards.
        go(activity, " https://www.facebook.com/watch/?v=1 ");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.facebook.com/watch/?v=1", next.getStringExtra("url"));
        assertEquals("", activity.urlEditText.getText().toString());
    }

    @Test
    public void emptyNonLinkAndOtherSiteAreRefusedWithTheirMessage() {
        FacebookDownloadActivity activity = open();
        go(activity, "");
        // Empty input gets the H0 message, while text that is not a link and a link to another
        // site both get I0.
        assertEquals(activity.getString(R.string.H0), ShadowToast.getTextOfLatestToast());
        go(activity, "not a link");
        assertEquals(activity.getString(R.string.I0), ShadowToast.getTextOfLatestToast());
        // Clearing toasts here matters because the next expected toast has the same I0 text, so
        // without the reset the assertion would pass even if no new toast appeared.
        ShadowToast.reset();
        go(activity, "https://example.com/video");
        assertEquals(activity.getString(R.string.I0), ShadowToast.getTextOfLatestToast());
        // None of the three refused inputs started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void openPastesOnlyFacebookLinksAndThePasteButtonAnyText() {
        setClipboard("https://example.com/clip");
        FacebookDownloadActivity activity = open();
        // A non-Facebook clipboard link is not pasted on open, yet clicking Du copies it into the
        // field unchanged.
        assertEquals("", activity.urlEditText.getText().toString());
        activity.findViewById(R.id.Du).performClick();
        assertEquals("https://example.com/clip", activity.urlEditText.getText().toString());

        setClipboard("https://fb.watch/abc");
        // A fresh activity does paste an fb.watch link on open.
        assertEquals("https://fb.watch/abc", open().urlEditText.getText().toString());
    }

    @Test
    public void facebookAppButtonOpensTheAppOrSaysItIsMissing() {
        FacebookDownloadActivity activity = open();
        activity.findViewById(R.id.Bu).performClick();
        // With no Facebook package on the device, the click only shows this toast.
        assertEquals("App is not installed", ShadowToast.getTextOfLatestToast());

        // Installs the package and registers a launcher activity for it, so the package manager
        // can resolve a launch intent on the second click.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(info);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.facebook.katana");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launch, new android.content.pm.ResolveInfo() {{
            activityInfo = new android.content.pm.ActivityInfo();
            activityInfo.packageName = "com.facebook.katana";
            activityInfo.name = "Main";
        }});
        activity.findViewById(R.id.Bu).performClick();
        assertEquals("com.facebook.katana", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void listingButtonAndAStartedDownloadOpenTheFacebookListing() {
        // Keeps the controller so the same activity can be paused and resumed later.
        ActivityController<FacebookDownloadActivity> controller = Robolectric.buildActivity(FacebookDownloadActivity.class).setup();
        FacebookDownloadActivity activity = controller.get();
        activity.findViewById(R.id.qu).performClick();
        Intent listing = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageAndVideoListingActivity.class.getName(), listing.getComponent().getClassName());
        assertEquals("FACEBOOK", listing.getStringExtra("Name"));

        // Setting the flag before resume makes resume open the listing with the same extra and
        // clear the flag, so a further resume would not open it again.
        AppState.downloadStarted = true;
        controller.pause().resume();
        assertEquals("FACEBOOK", shadowOf(activity).getNextStartedActivity().getStringExtra("Name"));
        assertFalse(AppState.downloadStarted);
    }

    @Test
    public void backClosesThroughTheAdGate() {
        FacebookDownloadActivity activity = open();
        // Clicking mu leaves the activity finishing.
        activity.findViewById(R.id.mu).performClick();
        assertTrue(activity.isFinishing());
    }
}
