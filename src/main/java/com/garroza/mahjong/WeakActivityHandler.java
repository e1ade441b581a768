/*
 * Forwards handler messages to the Xa_gsgl activity through a weak reference, dropping them once
 * the activity has been collected.
 */
package com.garroza.mahjong;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class WeakActivityHandler extends Handler {
	private final WeakReference<Xa_gsgl> gameRef;
	WeakActivityHandler(Xa_gsgl activity){
		this.gameRef = new WeakReference<>(activity);
	}
	
	@Override
    public void handleMessage(Message msg) {
		final Xa_gsgl activity = gameRef.get();
		if(activity!=null){
			activity.handleMessage(msg);
		}
		super.handleMessage(msg);
	}	
}
