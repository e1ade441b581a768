/*
 * Runnable that makes the owner process its message queue, so the work can be posted to a handler.
 */
package com.garroza.mahjong;

class RefreshRunnable2 implements Runnable {
    final Xa_gnet owner;
    RefreshRunnable2(Xa_gnet owner) {
        this.owner= owner;
    }
    @Override
    public void run() {
        owner.processMessageQueue();
    }
}
