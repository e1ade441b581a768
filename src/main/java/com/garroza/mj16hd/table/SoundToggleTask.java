/*
 * Flips the global sound flag under the view lock, stores it under the Sound preference and
 * refreshes the seat table so its display follows.
 */
package com.garroza.mj16hd.table;

import android.content.Context;
import android.content.SharedPreferences;

import app.imageloader.AppUtils;
import app.ui.GameState;

class SoundToggleTask implements Runnable {

	final OnSoundToggleListener owner;
	
	SoundToggleTask(OnSoundToggleListener outer) {
		owner = outer;
	}

	@Override
	public void run() {
		synchronized (owner.owner.lock) {
			GameState.soundEnabled = !GameState.soundEnabled;
			// A failed save keeps the flipped in-memory value; the error is only printed in debug
			// builds and the seat table is still refreshed.
			try {
				SharedPreferences info = owner.owner.activity.getSharedPreferences(
						GameState.prefsName, Context.MODE_PRIVATE);
				SharedPreferences.Editor ed = info.edit();
				ed.putBoolean("Sound", GameState.soundEnabled);
				ed.commit();
			} catch (Exception e1) {
				if (AppUtils.debug)
					e1.printStackTrace();
			}
			owner.owner.seatTable.refresh();
		}
	}
}
