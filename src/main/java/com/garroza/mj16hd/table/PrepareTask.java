/*
 * Loads the common bank and then each loaded voice slot on an AsyncTask worker at minimum
 * priority, skipping anything already loaded. With role voices deferred, the first run loads only
 * the common bank; prepared lets later runs load voices.
 */
package com.garroza.mj16hd.table;

import android.os.AsyncTask;

import app.ui.GameState;

class PrepareTask extends AsyncTask<Void,Void,Void> {
	final MahjongTable table;
	
	PrepareTask(MahjongTable table) { super(); this.table = table; }

	@Override
	protected Void doInBackground(Void... params) {
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		if(!table.audio.isLoaded()) {
			table.audio.loadSounds();
		}
		if(!GameState.deferRoleVoices || table.prepared) {
			for(int i=0;i<4;i++) {
				if(table.waves[i] != null) {
					if(!table.waves[i].isLoaded()) {
						table.waves[i].loadSounds();
					}
				}
			}
		}
		table.prepared = true;
		return null;
	}
	
}
