/*
 * When its target is reached, clears the owner's playing flag, then removes only bitOf(61) while
 * holding the owner's lock.
 */
package com.garroza.mj16hd.table;

import app.ui2.SceneNode;
import app.ui2.TargetListener;

class FlagResetCallbackA implements TargetListener {
    final ResultAnimator owner;
    FlagResetCallbackA(ResultAnimator owner){
        this.owner = owner;
    }
    @Override
    public void onTarget(SceneNode caller){
        owner.playing = false;
        synchronized (owner.lock) {
            owner.removeBits(owner.bitOf(61));
        }
    }
}
