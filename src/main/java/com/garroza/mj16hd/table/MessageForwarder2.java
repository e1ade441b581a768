/*
 * Defers the work of each touch by posting a new MessageForwardTask2, which holds the touched
 * item, to the ResultScreen's handler; that task then calls endRound with the item's tag.
 */
package com.garroza.mj16hd.table;

import app.ui2.Touchable;
import app.ui2.TouchListener;

class MessageForwarder2 implements TouchListener {
    final ResultScreen owner;

    MessageForwarder2(ResultScreen owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onTouched(Touchable source) {
        owner.handler.post(new MessageForwardTask2(this, source));
    }

}
