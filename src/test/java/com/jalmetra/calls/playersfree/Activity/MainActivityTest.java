/*
 * Robolectric tests cover MainActivity's tiles, the settings that hide two of them, and links
 * shared to it with ACTION_SEND, plus the VPN screen's connect toggle. The AppSettings flags are
 * static, so both are set back to true after each test.
 */
package com.jalmetra.calls.playersfree.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalmetra.calls.playersfree.R;
import com.jalmetra.calls.playersfree.VPN.Connect_VPN_Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.shared.core.common.util.AppSettings;
import shared.lib.app.core.utils.VpnStatus;

/** MainActivity's tiles and shared links, and the VPN screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void defaults() {
        AppSettings.vpnEnabled = true;
        AppSettings.videoCallEnabled = true;
    }

    private static MainActivity open(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Takes and removes the next started intent and returns its class name without the package, or
     * null when nothing was started.
     */
    private static String opened(MainActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void eachTileOpensItsScreen() {
        MainActivity activity = open(null);
        // The two arrays are matched by index, so the i-th tile must open the i-th screen, and an
        // entry added to one needs its partner in the other.
        int[] tiles = {R.id.px, R.id.zu, R.id.ox, R.id.Gt, R.id.Sw, R.id.Ax, R.id.Kx, R.id.Bx, R.id.Jx, R.id.Ix, R.id.Hx};
        String[] screens = {"VideoFolderListActivity", "DownloadActivity", "UserNameActivity", "Connect_VPN_Screen", "ImageGallery_Screen",
                "FacebookDownloadActivity", "WAstatusActivity", "InstaActivity", "TwitterActivity", "TikTokActivity", "ShareChatDownLoadActivity"};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            // Each check consumes its intent, so every click is compared only with what it
            // started.
            assertEquals(screens[i], opened(activity));
        }
    }

    @Test
    public void vpnAndVideoCallTilesFollowTheirSettings() {
        AppSettings.vpnEnabled = false;
        AppSettings.videoCallEnabled = false;
        MainActivity activity = open(null);
        assertEquals(View.GONE, activity.vpnButton.getVisibility());
        assertEquals(View.GONE, activity.videoCallButton.getVisibility());
    }

    @Test
    public void sharedLinkIsCopiedAndOpensItsDownloader() {
        // A shared TikTok link is copied to the clipboard as the first clip item and opens
        // TikTokActivity.
        MainActivity activity = open(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "https://www.tiktok.com/@a/video/1"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.tiktok.com/@a/video/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("TikTokActivity", opened(activity));

        // Shared text that is not a link starts nothing.
        assertNull(opened(open(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "just words"))));

        ActivityController<MainActivity> rotated = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "https://twitter.com/a/status/1")).setup();
        assertEquals("TwitterActivity", opened(rotated.get()));
        // Recreating runs onCreate again with the same intent, and the shared link must not open a
        // second screen.
        rotated.recreate();
        assertNull("a recreated screen does not route the link again", opened(rotated.get()));
    }

    @Test
    public void vpnScreenConnectsAndDisconnects() {
        Connect_VPN_Screen screen = Robolectric.buildActivity(Connect_VPN_Screen.class).setup().get();
        assertEquals("Not connected", screen.stateText.getText().toString());
        // The first click connects and the second disconnects, after which the label reads
        // "Connect" again.
        screen.connectButton.performClick();
        assertTrue(VpnStatus.isConnected());
        assertEquals("Connected", screen.stateText.getText().toString());
        screen.connectButton.performClick();
        assertFalse(VpnStatus.isConnected());
        assertEquals("Connect", screen.connectButton.getText().toString());
    }
}
