package com.garroza.mj16hd.table;

/** 每300ms在锁内调用CountdownTimer.updateFrames() */
class PeriodicRefresh2 implements Runnable {
    final CountdownTimer owner;
    PeriodicRefresh2(CountdownTimer p) { owner = p; }
    @Override
    public void run() {
        // Refreshes while holding owner.renderLock's lock, then reposts every 300ms.
        synchronized (owner.renderLock) {
            owner.updateFrames();
        }
        owner.handler.postDelayed(this, 300);
    }
}
