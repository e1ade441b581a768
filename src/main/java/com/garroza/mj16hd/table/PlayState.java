/*
 * Holds a mutable count and an active flag for a ResultScreen, starting at zero and false.
 */
package com.garroza.mj16hd.table;

class PlayState {
	final ResultScreen owner;
	public int count;
	public boolean active;
	
	PlayState(ResultScreen owner) {
		this.owner = owner;
		count = 0;
		active = false;
	}
	
}
