/*
 * Handles the daily alarm broadcast by posting a notification that plays the default notification
 * sound. Tapping the notification opens SplashActivity, and the notification then cancels itself.
 */
package com.quanelio.collagephoto;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.acitvity.SplashActivity;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context, SplashActivity.class);
		// A time-based request code gives each broadcast its own PendingIntent. The cast to int
		// truncates the millisecond count.
		int requestCode = (int) System.currentTimeMillis();
		PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, i, 0);
		Notification notification = new Notification.Builder(context)
			.setContentTitle(context.getString(flowlayoutmanager.R.string.app_name))
			.setContentText("Come and make your memory beautiful with us")
			.setSmallIcon(R.drawable.ic_launcher).setContentIntent(pendingIntent)
			.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).build();
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// With the fixed id 0, each new notification replaces the previous one instead of
		// stacking.
		notificationManager.notify(0, notification);
	}
}
