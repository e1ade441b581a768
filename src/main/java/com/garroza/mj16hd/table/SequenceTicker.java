/*
 * Runs owner.tick() while holding owner.lock, then reposts itself after 100 ms until stop()
 * removes it.
 */
package com.garroza.mj16hd.table;

/** 每100ms在锁内触发SequenceAnimator.tick() */
class SequenceTicker implements Runnable {
    final SequenceAnimator owner;
    SequenceTicker(SequenceAnimator p) { owner = p; }
    @Override
    public void run() {
        synchronized (owner.lock) {
            owner.tick();
        }
        owner.handler.postDelayed(this, 100);
    }
}
