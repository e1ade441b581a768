/*
 * On each touch, posts a new MessageForwardTask to the ResultScreen's handler, so endRound runs in
 * a later handler pass and not inside the touch callback.
 */
package com.garroza.mj16hd.table;

import app.ui2.Touchable;
import app.ui2.TouchListener;

class MessageForwarder implements TouchListener {
	final ResultScreen owner;

	MessageForwarder(ResultScreen owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onTouched(Touchable source) {
		owner.handler.post(new MessageForwardTask(this, source));
	}

}
