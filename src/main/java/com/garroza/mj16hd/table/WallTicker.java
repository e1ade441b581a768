/*
 * Runs TileWall.advance under the wall's lock, reposting itself every 50 while the deal still
 * runs.
 */
package com.garroza.mj16hd.table;

//3.=== [Timer]
class WallTicker implements Runnable { 
	final TileWall wall;
	WallTicker(TileWall host) { wall = host; }
	@Override
	public void run() { 
		synchronized(wall.lock) { wall.advance(); }
        if(wall.running) { wall.handler.postDelayed(this, 50L); }
	} }
