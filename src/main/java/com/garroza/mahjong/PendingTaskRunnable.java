/*
 * Takes the oldest queued TitleUrlInfo from GameState.pendingMessages, if any, and launches it
 * through GameState.launchTitle with the owner's banner container and delayed runnable.
 */
package com.garroza.mahjong;

import app.ui.GameState;
import app.ui.TitleUrlInfo;

class PendingTaskRunnable implements Runnable {
	PendingTaskRunnable(Xa_gsgl activity)
	{
		_owner = activity;
	}
	
	private final Xa_gsgl _owner;
	
	@Override
	public void run() 
	{
		if (GameState.pendingMessages.size() > 0)
		{
			TitleUrlInfo x = GameState.pendingMessages.remove(0);
			if (x != null)
				GameState.launchTitle(x.id, _owner, _owner.bannerContainer, _owner.delayedRunnable, x.title, x.url, 1);
		}
	}
}
