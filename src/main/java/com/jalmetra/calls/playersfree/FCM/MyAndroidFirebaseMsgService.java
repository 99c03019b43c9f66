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

import d.b.o0;
import d.k.b.r;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

public class MyAndroidFirebaseMsgService extends FirebaseMessagingService {

	private static final String LOG_TAG = "MyAndroidFCMService";

	public static final String PICTURE_KEY = "picture";
	private static final String CHANNEL_NAME = "FCM";
	private static final String CHANNEL_DESCRIPTION = "Firebase Cloud Messaging";
	/**
	 * Never read; every notification is posted with id 0.
	 */
	private static int NOTIFICATION_ID = 111;
	/**
	 * Counts per service instance and is shown as the badge number, so it resets whenever the
	 * service object is recreated.
	 */
	private int notificationCount = 0;

	@o0(api = Build.VERSION_CODES.M)
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);
		RemoteMessage.Notification notification = remoteMessage.getNotification();
		Map<String, String> data = remoteMessage.getData();
		Log.d("FROM", remoteMessage.H1());

		// Check if message contains a notification payload.
		if (remoteMessage.getNotification() != null) {
			showNotification(notification, data);
		}
	}

	// Method for showing notifications
	@o0(api = Build.VERSION_CODES.M)
	private void showNotification(RemoteMessage.Notification notification, Map<String, String> data) {
		Bundle bundle = new Bundle();

		// Passes the picture URL through to SplashActivity, which may be null when the data has no
		// picture entry.
		bundle.putString(PICTURE_KEY, data.get(PICTURE_KEY));
		Intent intent = new Intent(this, SplashActivity.class);

		intent.putExtras(bundle);

		PendingIntent pendingIntent =
				PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		r.g_2 notificationBuilder =
				new r.g_2(this, "default")
						.O(notification.w())
						.N(notification.a())
						.C(true)
						.v0(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
						.M(pendingIntent)
						.L("Hello")
						.a0(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
						.b0(Color.RED, 1000, 300)
						.S(2)
						.f0(++notificationCount)
						.r0(R.mipmap.ic_launcher);


		try {
			String picture = data.get(PICTURE_KEY);
			// Null and empty values skip the image download.
			if(picture != null && !"".equals(picture)) {
				URL url = new URL(picture);
				// Blocking network download on the message thread; a failed read leaves a plain
				// notification.
				Bitmap bigPicture = BitmapFactory.decodeStream(url.openConnection().getInputStream());
				notificationBuilder.x0(
						new r.d_2()
								.C(bigPicture)/*Notification with Image*/
								.E(notification.a()));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Recreating an existing channel is harmless, but changes to its settings are ignored
			// once it exists.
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

		// The fixed id 0 makes each new message replace the previous notification.
		notificationManager.notify(0, notificationBuilder.h());
	}

	@Override
	public void r(String token) {
		super.r(token);
			Log.d("tokanfirbase","new "+token);
	}
}
