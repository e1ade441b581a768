/*
 * Keeps the touched item from construction and, when run, passes that item's tag to endRound on
 * the forwarder's ResultScreen.
 */
package com.garroza.mj16hd.table;

import app.ui2.Touchable;

class MessageForwardTask implements Runnable {
	private final Touchable event;
	final MessageForwarder owner;
	
	MessageForwardTask(MessageForwarder listener, Touchable source) {
		super();
		this.owner = listener;
		this.event = source;
	}

	@Override
	public void run() {
		owner.owner.endRound(event.getTag());
	}

}
