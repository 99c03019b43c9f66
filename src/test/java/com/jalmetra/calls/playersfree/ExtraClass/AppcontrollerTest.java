/*
 * Tests the application class's return-to-foreground handling and its VPN setup. Static flags on
 * the application and on AppConfig persist across tests in one process, so they are reset before
 * each test. Going to the background and back can show a custom ad dialog when custom ads are
 * enabled. The tests drive that both through a real activity's lifecycle and by calling the ad
 * load callback directly.
 */
package com.jalmetra.calls.playersfree.ExtraClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.LoadAdError;
import com.jalmetra.calls.playersfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.vpn.client.core.util.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class AppcontrollerTest {

    @Before
    public void reset() {
        Appcontroller.foreground = true;
        Appcontroller.adShowing = false;
        AppConfig.customAdEnabled = false;
        AppConfig.vpnUserInfo = null;
        // Forgets dialogs from earlier tests, so getLatestDialog reflects only this test.
        ShadowDialog.reset();
    }

    /** Starts, stops and starts again one activity: the second start is a return to the foreground. */
    private Activity returnToForeground() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertNull("the first start shows nothing", ShadowDialog.getLatestDialog());
        // Stopping the only activity and restarting it is what the application sees as a return to
        // the foreground.
        controller.pause().stop();
        controller.restart().start().resume();
        return controller.get();
    }

    @Test
    public void returnToForegroundWithNoFillShowsCustomAdDialog() {
        // Enabled before the return, so the failed ad load falls back to the custom dialog.
        AppConfig.customAdEnabled = true;
        Activity activity = returnToForeground();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        // Each of the three content areas opens a VIEW intent; one launch is consumed per click.
        for (int id : new int[]{R.id.btn_ad_primary, R.id.btn_ad_secondary, R.id.layout_ad_content}) {
            dialog.findViewById(id).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
        }
        dialog.findViewById(R.id.layout_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noFillAfterTheUserLeftShowsNoDialog() {
        Activity activity = returnToForeground();
        // Enabled only after the return, and the activity is then finished; the failure callback
        // is invoked directly, as the ad SDK would on no fill, and with no live activity no dialog
        // may appear.
        AppConfig.customAdEnabled = true;
        activity.finish();
        ((Appcontroller) RuntimeEnvironment.getApplication()).loadCallback.onAdFailedToLoad(new LoadAdError("No fill"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void returnToForegroundWithCustomAdOffShowsNothing() {
        returnToForeground();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void initVpnSdkSetsUpLogsInAndKeepsTokenWhenRequestFails() throws Exception {
        Appcontroller app = (Appcontroller) RuntimeEnvironment.getApplication();
        // Seeds a token so the test can tell whether the failed request overwrote it.
        AppConfig.accessToken = "earlier-token";

        app.initVpnSdk();

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Setup must create the notification channel and the SDK object, and set vpnUserInfo to
        // the login name.
        assertNotNull(manager.getNotificationChannel("VPNMaster"));
        assertNotNull(app.vpnSdk);
        assertEquals(app.loginUsername, AppConfig.vpnUserInfo);
        // the token server is unreachable here: the failure branch leaves the token alone
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("earlier-token", AppConfig.accessToken);
    }
}
