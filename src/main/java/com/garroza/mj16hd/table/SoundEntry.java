/*
 * Pairs a sound number with a raw resource; number 0 marks a table's end.
 */
package com.garroza.mj16hd.table;

public class SoundEntry {
	final SoundEffectPlayer owner;
	int soundId = 0;
	int resourceId = 0;
	
	public SoundEntry(SoundEffectPlayer player, int soundId, int resourceId) {
		owner = player;
		this.soundId = soundId;
		this.resourceId = resourceId;
	}
}
