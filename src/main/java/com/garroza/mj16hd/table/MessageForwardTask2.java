/*
 * Paired with MessageForwarder2. It keeps the touched item from construction and, when run, passes
 * that item's tag to endRound on the forwarder's ResultScreen.
 */
package com.garroza.mj16hd.table;

import app.ui2.Touchable;

class MessageForwardTask2 implements Runnable {
    private final Touchable event;
    final MessageForwarder2 owner;
    
    MessageForwardTask2(MessageForwarder2 listener, Touchable source) {
        super();
        this.owner = listener;
        this.event = source;
    }

    @Override
    public void run() {
        owner.owner.endRound(event.getTag());
    }

}
