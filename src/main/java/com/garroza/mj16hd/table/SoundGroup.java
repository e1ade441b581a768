/*
 * Holds up to four clip resources for one action. count is capped at four and only that many ids
 * are copied, so null suits count 0.
 */
package com.garroza.mj16hd.table;

public class SoundGroup {
	final SoundEffectPlayer owner;
	int count = 0;
	int[] resourceIds = new int[4];
	int[] playCounts = new int[4];
	
	public SoundGroup(SoundEffectPlayer player, int count, int[] resourceIds) {
		owner = player;
		this.count = count;
		int capacity = count;
		if(capacity > 4) {
			capacity = 4;
		}
		this.count = capacity;
		
		for(int i = 0; i < capacity; i ++) {
			this.resourceIds[i] = resourceIds[i];
			this.playCounts[i] = 0;
		}
	}
}
