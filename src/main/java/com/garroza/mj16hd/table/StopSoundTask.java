/*
 * Posted on a handler; each run unloads one queued sound.
 */
package com.garroza.mj16hd.table;

class StopSoundTask implements Runnable {
	final SoundEffectPlayer owner;

	StopSoundTask(SoundEffectPlayer player) {
		owner = player;
	}
	@Override
	public void run() {
		owner.unloadPending();
	}
}
