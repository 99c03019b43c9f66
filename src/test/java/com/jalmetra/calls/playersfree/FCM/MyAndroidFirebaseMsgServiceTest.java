/*
 * Tests the push message service. A message with notification fields must post a notification on
 * the "default" channel that opens the splash screen with the message's picture URL. A data-only
 * message posts nothing, and a new token is only written to the log. The service and its
 * notification manager are created fresh per test, since JUnit builds a new test instance for each
 * test method.
 */
package com.jalmetra.calls.playersfree.FCM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.jalmetra.calls.playersfree.Activity.SplashActivity;
import com.jalmetra.calls.playersfree.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyAndroidFirebaseMsgServiceTest {
    private final MyAndroidFirebaseMsgService service = Robolectric.buildService(MyAndroidFirebaseMsgService.class).create().get();
    private final NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * The gcm.n.* keys are the notification fields RemoteMessage reads; without them
     * getNotification returns null, which makes a data-only message.
     */
    private static RemoteMessage message(boolean withNotification, String picture) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender");
        bundle.putString("picture", picture);
        if (withNotification) {
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", "New video");
            bundle.putString("gcm.n.body", "Tap to watch");
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void messageWithNotificationPostsItOpeningSplash() throws Exception {
        // A local server gives the picture URL a reachable host, and it is stopped in finally even
        // when an assertion fails.
        HttpServer server = TestSupport.serveBytes(16);
        try {
            String picture = TestSupport.baseUrl(server) + "p.png";
            service.onMessageReceived(message(true, picture));
            Notification posted = shadowOf(manager).getAllNotifications().get(0);
            assertEquals("default", posted.getChannelId());
            assertEquals("New video", shadowOf(posted).getContentTitle().toString());
            assertEquals("Tap to watch", shadowOf(posted).getContentText().toString());
            // The content intent is a PendingIntent; the shadow exposes the Intent it wraps.
            Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
            assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
            assertEquals(picture, opens.getStringExtra("picture"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void messageWithoutNotificationPostsNothingAndNewTokenIsLogged() {
        service.onMessageReceived(message(false, ""));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        service.onNewToken("token-1");
        // The expected log line is "new " followed by the token.
        assertTrue(ShadowLog.getLogsForTag("tokanfirbase").stream().anyMatch(l -> l.msg.equals("new token-1")));
    }
}
