/*
 * Removes the oldest entry from GameState.pendingMessages, if there is one, and unless it is null
 * passes its id, title and url to GameState.launchTitle with the activity's handler and
 * delayedTask.
 */
package com.garroza.mahjong;

import app.ui.GameState;
import app.ui.TitleUrlInfo;

class DelayedTaskRunnable implements Runnable {

	final Xa activity;

	DelayedTaskRunnable(Xa activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (GameState.pendingMessages.size() > 0) {
			TitleUrlInfo info = GameState.pendingMessages.remove(0);
			if (info != null) {
				GameState.launchTitle(info.id, activity, activity.handler, 
						((Xa)activity).delayedTask, 
						info.title, info.url, 1);
			}
		}
	}
}
