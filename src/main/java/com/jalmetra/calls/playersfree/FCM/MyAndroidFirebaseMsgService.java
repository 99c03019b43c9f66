/*
 * Receives Firebase Cloud Messaging messages and, for those that carry a notification payload,
 * posts a system notification that opens SplashActivity. The message's picture value is passed
 * along as an extra. When the data payload holds a picture URL, the image is downloaded and shown
 * in big-picture style. On Android 8.0 and later the "default" channel is created again before
 * each post. onNewToken only logs the new registration token.
 */
package com.jalmetra.calls.playersfree.FCM;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.jalmetra.calls.playersfree.Activity.SplashActivity;
import com.jalmetra.calls.playersfree.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class MyAndroidFirebaseMsgService extends FirebaseMessagingService {

	private static final String LOG_TAG = "MyAndroidFCMService";

	/**
	 * Data-payload key for an image URL; the same key names the extra passed to SplashActivity.
	 */
	public static final String PICTURE_KEY = "picture";
	private static final String CHANNEL_NAME = "FCM";
	private static final String CHANNEL_DESCRIPTION = "Firebase Cloud Messaging";
	private static int NOTIFICATION_ID = 111;
	/**
	 * Incremented for each notification built by this service object and shown as its number; it
	 * restarts at 0 whenever the service object is recreated.
	 */
	private int notificationCount = 0;

	@RequiresApi(api = Build.VERSION_CODES.M)
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);
		RemoteMessage.Notification notification = remoteMessage.getNotification();
		Map<String, String> data = remoteMessage.getData();
		Log.d("FROM", remoteMessage.getFrom());

		// Check if message contains a notification payload.
		if (remoteMessage.getNotification() != null) {
			showNotification(notification, data);
		}
	}

	// Method for showing notifications
	@RequiresApi(api = Build.VERSION_CODES.M)
	private void showNotification(RemoteMessage.Notification notification, Map<String, String> data) {
		Bundle bundle = new Bundle();

		bundle.putString(PICTURE_KEY, data.get(PICTURE_KEY));
		Intent intent = new Intent(this, SplashActivity.class);

		intent.putExtras(bundle);

		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
		// whose extras are replaced by the newest message, so tapping any of them delivers the
		// latest picture value.
		PendingIntent pendingIntent =
				PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder notificationBuilder =
				new NotificationCompat.Builder(this, "default")
						.setContentTitle(notification.getTitle())
						.setContentText(notification.getBody())
						.setAutoCancel(true)
						.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
						.setContentIntent(pendingIntent)
						.setContentInfo("Hello")
						.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
						.setLights(Color.RED, 1000, 300)
						.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
						.setNumber(++notificationCount)
						.setSmallIcon(R.mipmap.ic_launcher);


		try {
			// A missing or empty picture skips the big-picture style. The download runs
			// synchronously on the thread that called onMessageReceived, and an IOException leaves
			// the plain notification.
			String picture = data.get(PICTURE_KEY);
			if(picture != null && !"".equals(picture)) {
				URL url = new URL(picture);
				InputStream pictureStream = url.openConnection().getInputStream();
				Bitmap bigPicture = BitmapFactory.decodeStream(pictureStream);
				pictureStream.close();
				notificationBuilder.setStyle(
						new NotificationCompat.BigPictureStyle()
								.bigPicture(bigPicture)/*Notification with Image*/
								.setSummaryText(notification.getBody()));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = new NotificationChannel("default",
					CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

			notificationChannel.setDescription(CHANNEL_DESCRIPTION);
			notificationChannel.setShowBadge(true);
			notificationChannel.canShowBadge();
			notificationChannel.enableLights(true);
			notificationChannel.setLightColor(Color.RED);
			notificationChannel.enableVibration(true);
			notificationChannel
					.setVibrationPattern(new long[]{100, 200, 300, 400, 500});

			notificationManager.createNotificationChannel(notificationChannel);
		}

		// The fixed id 0 makes each new notification replace the previous one instead of stacking.
		notificationManager.notify(0, notificationBuilder.build());
	}

	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
			Log.d("tokanfirbase","new "+token);
	}
}
