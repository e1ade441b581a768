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
		if (GameState.pendingTitles.size() > 0) {
			TitleUrlInfo info = GameState.pendingTitles.remove(0);
			if (info != null) {
				GameState.openTitle(info.id, activity, activity.handler, 
						((Xa)activity).delayedTask, 
						info.title, info.url, 1);
			}
		}
	}
}
