/*
 * Robolectric tests cover the start flow through LetsgoActivity, NextActivity and StartActivity.
 * The opened helper reports the next started intent by short class name, or by action when it has
 * no component, so permission requests and system settings pages can be checked like screens.
 * Static AppSettings values are set back after each test, and the permission test builds fresh
 * activities as it changes granted permissions and the all-files access mode.
 */
package com.jalmetra.calls.playersfree.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.jalmetra.calls.playersfree.ExtraClass.Appcontroller;
import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.VPN.Connect_VPN_Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.shared.core.common.util.AppSettings;

/** LetsgoActivity, NextActivity and StartActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @After
    public void defaults() {
        AppSettings.nextScreenEnabled = true;
        AppSettings.exitDialogEnabled = true;
        AppSettings.linkUrl = "";
    }

    /**
     * Consumes the next started intent: a component gives a name relative to the package, such as
     * ".Activity.MainActivity", otherwise the intent's action is returned, and null means nothing
     * was started.
     */
    private static String opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getShortClassName();
    }

    @Test
    public void letsgoStartsTheNextOrTheStartScreenAndTheHeaderOffersPremium() {
        LetsgoActivity activity = Robolectric.buildActivity(LetsgoActivity.class).setup().get();
        activity.startButton.performClick();
        // With nextScreenEnabled true the button opens NextActivity, and with it false it opens
        // StartActivity.
        assertEquals(".Activity.NextActivity", opened(activity));
        AppSettings.nextScreenEnabled = false;
        activity.startButton.performClick();
        assertEquals(".Activity.StartActivity", opened(activity));
        // Clicking WJ only shows a toast.
        activity.findViewById(R.id.WJ).performClick();
        assertEquals("Premium is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void letsgoBackExitsThroughTheDialogOrASecondTap() {
        LetsgoActivity activity = Robolectric.buildActivity(LetsgoActivity.class).setup().get();
        activity.onBackPressed();
        // exitDialog is a static field, so it is read from the class rather than from the
        // instance.
        assertTrue(LetsgoActivity.exitDialog.isShowing());
        // Clicking NU in the dialog sets Appcontroller.exitRequested and finishes the activity.
        LetsgoActivity.exitDialog.findViewById(R.id.NU).performClick();
        assertTrue(Appcontroller.exitRequested);
        assertTrue(activity.isFinishing());

        AppSettings.exitDialogEnabled = false;
        LetsgoActivity other = Robolectric.buildActivity(LetsgoActivity.class).setup().get();
        // Without the dialog, the first back press only shows a toast and a second one finishes.
        other.onBackPressed();
        assertEquals("Please tap again!", ShadowToast.getTextOfLatestToast());
        assertFalse(other.isFinishing());
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void nextScreenActions() {
        NextActivity activity = Robolectric.buildActivity(NextActivity.class).setup().get();
        activity.rateButton.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.jalmetra.calls.playersfree", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.shareButton.performClick();
        // Sharing starts a chooser whose EXTRA_INTENT holds the share intent with the
        // recommendation text.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Let me recommend you this application"));
        // With linkUrl empty the link button starts nothing, and once it is set the button opens
        // that address.
        activity.linkButton.performClick();
        assertNull(opened(activity));
        AppSettings.linkUrl = "https://www.example.com/more";
        activity.linkButton.performClick();
        assertEquals("https://www.example.com/more", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.startButton.performClick();
        assertEquals(".Activity.StartActivity", opened(activity));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionButtonGoesOnOnlyWhenAllAreGranted() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        activity.storagePermissionButton.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The permission request itself is recorded as a started intent with
        // ACTION_REQUEST_PERMISSIONS, and reading it here clears it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, opened(activity));
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so only the third
        // permission, named as the camera by the assertion message, is denied.
        int[] results = new int[request.requestedPermissions.length];
        results[2] = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Runs work the result handler posted to the main looper before its outcome is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A single refusal is enough to keep MainActivity from opening.
        assertNull(opened(activity));
        assertTrue("a refused camera offers nothing", ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof AlertDialog));

        // Android 11 and later always refuse the legacy write permission: all-files access is offered
        ShadowEnvironment.addExternalDir("storage");
        // MODE_ERRORED leaves all-files access not granted, so the denied write permission brings
        // up the dialog.
        RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_ERRORED);
        StartActivity writeRefused = Robolectric.buildActivity(StartActivity.class).setup().get();
        writeRefused.storagePermissionButton.performClick();
        request = shadowOf(writeRefused).getLastRequestedPermission();
        // Discards the permission-request intent so that the following null check sees only what
        // the result caused.
        opened(writeRefused);
        results = new int[request.requestedPermissions.length];
        // Here the first requested permission is refused and the rest are granted.
        results[0] = PackageManager.PERMISSION_DENIED;
        writeRefused.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(opened(writeRefused));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", opened(writeRefused));

        // With all three permissions already granted, the button opens MainActivity straight away,
        // with no request intent before it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        StartActivity granted = Robolectric.buildActivity(StartActivity.class).setup().get();
        granted.storagePermissionButton.performClick();
        assertEquals(".Activity.MainActivity", opened(granted));
    }

    @Test
    public void vpnImageShowsWhenConnectedAndOpensTheVpnScreen() {
        // Before any VPN connection, the Gt view is gone.
        assertEquals(View.GONE, Robolectric.buildActivity(StartActivity.class).setup().get().findViewById(R.id.Gt).getVisibility());
        Appcontroller app = (Appcontroller) RuntimeEnvironment.getApplication();
        // Initializes the application's VPN SDK and connects it with an empty callback, so a
        // StartActivity built afterwards shows Gt and its click opens Connect_VPN_Screen.
        app.initVpnSdk();
        app.vpnSdk.connect(() -> { });
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        View vpn = activity.findViewById(R.id.Gt);
        assertEquals(View.VISIBLE, vpn.getVisibility());
        vpn.performClick();
        assertEquals(Connect_VPN_Screen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
