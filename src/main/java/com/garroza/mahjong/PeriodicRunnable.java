/*
 * Self-rescheduling runnable: each run tracks a screen view on the owner and posts itself again
 * five minutes later.
 */
package com.garroza.mahjong;

class PeriodicRunnable implements Runnable {
    final Xa_gnet owner;
    PeriodicRunnable(Xa_gnet owner) {
        this.owner= owner;
    }
    
    @Override
    public void run() {
        owner.trackScreenView();
        owner.handler.postDelayed(this, 5 * 60 * 1000);
    }
}
