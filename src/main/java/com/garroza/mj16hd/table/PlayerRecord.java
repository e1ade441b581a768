/*
 * Mutable record of a level, start time, label, flags and elapsed value, set to zero or empty at
 * construction.
 */
package com.garroza.mj16hd.table;

class PlayerRecord {

	final MahjongView owner;
	
	public int level;
	
	public long startTime;
	
	public String label;
	
	public int flags;
	
	public long elapsed;

	PlayerRecord(MahjongView outer) {
		owner = outer;
		level = 0;
		startTime = 0;
		label = "";
		flags = 0;
		elapsed = 0;
	}
}
