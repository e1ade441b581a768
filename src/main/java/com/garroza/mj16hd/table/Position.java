/*
 * Holds a mutable column and row together with their ListenHint.
 */
package com.garroza.mj16hd.table;

class Position {
	final ListenHint table;
	public int column=0,row=0;
	
	public Position(ListenHint table,int x,int y) {
		this.table = table;
		column=x; row=y;
	}
}
