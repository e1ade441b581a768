/*
 * Receives a broadcast and posts a notification titled with the app name, with the intent's
 * "notificationtext" extra as its text, which opens Xa_spl when tapped and then clears itself.
 */
package com.garroza.mahjong;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Xr_n extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context c, Intent i) {
		
		String text = i.getStringExtra("notificationtext");
	
		Intent gameIntent = new Intent(c, Xa_spl.class);
		
		PendingIntent pendingIntent = PendingIntent.getActivity(c, 100, gameIntent, 0);
		
    	Notification.Builder builder = new Notification.Builder(c);
    	builder.setContentTitle(c.getString(R.string.app_name));
    	builder.setContentText(text);
    	builder.setAutoCancel(true);
    	builder.setContentIntent(pendingIntent);
    	builder.setSmallIcon(R.drawable.ic_launcher);

    	Notification n = builder.build();
    	n.flags |= Notification.FLAG_AUTO_CANCEL;
    	NotificationManager mgr = (NotificationManager)c.getSystemService(Context.NOTIFICATION_SERVICE);
    	// Clearing all of this app's notifications first and always using id 100 keeps at most one
    	// of them on screen.
    	mgr.cancelAll();
    	mgr.notify(100, n);
		
	}
}
