/*
 * Routes message codes to actions on the activity: exit, menu, session-based navigation, update
 * progress and a page display. The activity is held weakly, so queued messages do not keep it
 * alive. A message arriving after the activity is gone, or carrying an unknown code, goes to the
 * default Handler.
 */
package com.garroza.mahjong;

import android.os.Handler;
import android.os.Message;
import android.text.format.Time;

import java.lang.ref.WeakReference;

// ------------------------------------------------------
// 线程间通信处理器
// ------------------------------------------------------
class MessageHandler2 extends Handler {
	private final WeakReference<Xa_w> activityRef;
	
	MessageHandler2(Xa_w activity) {
		activityRef = new WeakReference<Xa_w>(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		Xa_w activity = activityRef.get();
		
		if (activity != null) {
			switch (msg.what) {
			case 0:
			case 901:
				app.ui.GameState.exitGame(activity);
				return;
			case 900:
				activity.toggleMenu(true);
				return;
			case 1001:
				Time currentTime = new Time();
				currentTime.setToNow();
				
				Time endTime = new Time();
				// Parses the stored expiry text. The single-player activity opens when the player
				// is logged out or the expiry is not later than now.
				endTime.parse(app.ui.GameState.sessionExpireTime);
				long endMils = endTime.toMillis(true);
				long currentMils = currentTime.toMillis(true);
				
				boolean beforeEnd = endMils > currentMils;
				
				if (app.ui.GameState.loggedIn && beforeEnd) {
					
					app.ui.GameState.showPage(activity, 13);
					
				} else {
					
					activity.switchActivity(Xa_sgl.class);
					
				}
				return;
			case 1002:
				activity.switchActivity(Xa_lg.class);
				return;
			case 1004:
				// 下载进度
				if (activity.updateProgressDialog != null) {
					activity.updateProgressDialog.setProgress(msg.arg1);
				}
				return;
			case 1005:
				app.ui.GameState.showPage(activity, 18);
				return;
			default:
				break;
			}
		}
		super.handleMessage(msg);
	}
}
