/*
 * Loads and plays a role's voice clips and numbered system sounds through one SoundPool, using the
 * tables a subclass constructor fills in. Calls must come in the order initialize, loadSounds,
 * play, release. soundIds maps action numbers and system numbers to loaded pool ids, and
 * activeEntries records which clip each action has loaded. A replaced clip goes onto pendingStops,
 * and a StopSoundTask posted on the handler stops and unloads it one second later.
 */
package com.garroza.mj16hd.table;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.util.SparseIntArray;

import app.ui.GameState;
import app.imageloader.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

public class SoundEffectPlayer {
	/**
	 * -1 means no bank is set up, and loadSounds and play then return early.
	 */
	protected int roleId = -1;
	protected boolean loaded = false;
	protected SoundEntry[] systemSounds = null;
	protected SoundGroup[] actionGroups = null;
	/**
	 * One slot per action 0 to 7, holding the loaded clip's resource and its pool id.
	 */
	private SoundEntry[] activeEntries = {
		new SoundEntry(this, 0, 0),
		new SoundEntry(this, 0, 0),
		new SoundEntry(this, 0, 0),
		new SoundEntry(this, 0, 0),
		new SoundEntry(this, 0, 0),
		new SoundEntry(this, 0, 0),
		new SoundEntry(this, 0, 0),
		new SoundEntry(this, 0, 0),
	};

	private Context context = null;
	private Handler handler = null;
	/**
	 * SparseIntArray.get yields 0 for a missing key, which play reads as not yet loaded.
	 */
	private SparseIntArray soundIds = new SparseIntArray();
	private int[] pendingStreams = new int[24];
	private SoundPool soundPool = null;
	private ArrayList<Integer> pendingStops = new ArrayList<Integer>();
	private Runnable unloadTask = new StopSoundTask(this);
	
	/**
	 * Takes one queued id per run, matching the single post made per queued id. It does nothing
	 * once release has cleared the queue or the pool.
	 */
	final void unloadPending() {
		if(soundPool == null) {
			return;
		}
		
		if(pendingStops.isEmpty()) {
			return;
		}
		
		Integer id = pendingStops.remove(0);
		soundPool.stop(id);
		soundPool.unload(id);
	}
	
	/**
	 * Needs initialize first. A load exception is caught per entry, so that sound is skipped and
	 * loaded still becomes true.
	 */
	public void loadSounds() {
		if(roleId == -1) {
			return;
		}
		
		if(systemSounds != null) {
			// an entry with id 0 ends the table
			for(int i = 0; systemSounds[i].soundId != 0; i ++) {
				if(systemSounds[i].resourceId <= 0) {
					continue;
				}
				
				try {
					int streamId = soundPool.load(context, systemSounds[i].resourceId, 1);
					soundIds.put(systemSounds[i].soundId, streamId);
				}
				catch(Exception e) {
					if(AppUtils.debug) {
						e.printStackTrace();
					}
				}
			}
		}
		
		if(actionGroups != null) {
			int randIndex = 0;
			// Reads slots 1 to 7, so at least eight groups are needed; a count of 3 draws index 0,
			// 1 or 2.
			for(int i = 1; i < 8; i ++) {
				if(actionGroups[i].count <= 0) {
					continue;
				}
				
				randIndex = GameState.random.nextInt(actionGroups[i].count);
				try {
					activeEntries[i].resourceId = actionGroups[i].resourceIds[randIndex];
					activeEntries[i].soundId = soundPool.load(context, actionGroups[i].resourceIds[randIndex], 1);
					soundIds.put(i, activeEntries[i].soundId);
				}
				catch(Exception e) {
					if(AppUtils.debug) {
						e.printStackTrace();
					}
					activeEntries[i].resourceId = 0;
					activeEntries[i].soundId = 0;
				}
			}
		}
		
		loaded = true;
	}
	
	/**
	 * Actions 1 to 7 play once and ignore looped. Larger numbers play a system sound, which loops
	 * endlessly when looped is true.
	 */
	public void play(int action, boolean looped) {
		if(action == 0) {
			return;
		}
		
		if(!loaded) {
			return;
		}
		
		if(roleId == -1) {
			return;
		}
		
		if(actionGroups == null || systemSounds == null || soundPool == null) {
			return;
		}
		
		if(action <= 7) {
			int randIndex = 0;
			if(actionGroups[action].count > 0) {
				randIndex = GameState.random.nextInt(actionGroups[action].count);
			}
			if(activeEntries[action].soundId > 0) {
				soundPool.play(activeEntries[action].soundId, 1, 1, 1, 0, 1);
				// With clip one loaded and a draw of clip two, clip one plays, is queued for
				// unloading, and clip two is loaded for the next call.
				if(activeEntries[action].resourceId == actionGroups[action].resourceIds[randIndex]) {
					return;
				}
				else {
					// the played sound is unloaded later so that it can finish
					pendingStops.add(activeEntries[action].soundId);
					handler.postDelayed(unloadTask, 1000);
					soundIds.delete(action);
				}				
			}
			
			// Also reached when the action had nothing loaded, so that call stays silent and only
			// prepares a clip.
			if(actionGroups[action].count > 0) {
				try {
					activeEntries[action].resourceId = actionGroups[action].resourceIds[randIndex];
					activeEntries[action].soundId = soundPool.load(context, actionGroups[action].resourceIds[randIndex], 1);
					soundIds.put(action, activeEntries[action].soundId);
					AppUtils.logError("Wave", String.format(Locale.US, "E.Loading role %d action %d, ResourceID: %d", roleId, action, actionGroups[action].resourceIds[randIndex]));
				}
				catch(Exception e) {
					if(AppUtils.debug) {
						e.printStackTrace();
					}
					activeEntries[action].resourceId = 0;
					activeEntries[action].soundId = 0;
				}
			}
		}
		else {
			int sid = soundIds.get(action);
			// The scan stops at the id 0 entry. An unknown number or a non-positive resource plays
			// nothing.
			if(sid <= 0) {
				int index = 0;
				while(systemSounds[index].soundId != 0) {
					if(systemSounds[index].soundId != action) {
						index ++;
						continue;
					}
					
					if(systemSounds[index].resourceId <= 0) {
						break;
					}
					
					try {
						int streamId = soundPool.load(context, systemSounds[index].resourceId, 1);
						soundIds.put(systemSounds[index].soundId, streamId);
						soundPool.play(streamId, 1, 1, 1, looped ? -1 : 0, 1);
						return;
					}
					catch(Exception e) {
						if(AppUtils.debug) {
							e.printStackTrace();
						}
						// Continuing lets a later entry with the same number be tried.
						index ++;
					}
				}
			}
			else {
				soundPool.play(sid, 1, 1, 1, looped ? -1 : 0, 1);
			}
		}
	}
	
	public void initialize(Context ctx, Handler h) {
		context = ctx;
		handler = h;
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
	}
	
	public void release() {
		if(roleId == -1 && soundPool == null) {
			return;
		}
		
		if(soundPool == null) {
			return;
		}

		// Drained at once, so delayed tasks that fire later find the queue empty.
		while(!pendingStops.isEmpty()) {
			Integer id = pendingStops.remove(0);
			soundPool.stop(id);
			soundPool.unload(id);
		}
		for(int i = 0; i < soundIds.size(); i ++) {
			int key = soundIds.valueAt(i);
			soundPool.stop(key);
			soundPool.unload(key);
		}
		
		soundIds.clear();
		
		soundPool.release();
		// Later play calls now return early, while loaded stays true.
		soundPool = null;
	}
	
	public boolean isLoaded() {
		return loaded;
	}
}
