/*
 * Runnable that makes the room poll for messages whenever it runs.
 */
package com.garroza.mahjong;

class DelayedCallbackRunnable implements Runnable {
	final Xa_lb room;
	
	DelayedCallbackRunnable(Xa_lb room){
		this.room = room;
	}

	@Override
	public void run() {
		room.pollMessages();
	}
}
