/*
 * Calls the owner's sortAndRefresh while holding the lock from the owner's context, so the refresh
 * does not overlap other holders of that lock.
 */
package com.garroza.mj16hd.table;

class DeferredRunnable implements Runnable {
    final BottomCardView owner;
    
    DeferredRunnable(BottomCardView owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void run() {
        synchronized(owner.context.getLock()) {
            owner.sortAndRefresh();
        }
    }
}
