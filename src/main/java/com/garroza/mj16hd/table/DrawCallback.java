/*
 * When the target is reached, clears the ResultAnimator's playing flag and, holding its lock,
 * removes bitOf(60) through bitOf(63) in one removeBits call.
 */
package com.garroza.mj16hd.table;

import app.ui2.SceneNode;
import app.ui2.TargetListener;

class DrawCallback implements TargetListener {
    final ResultAnimator owner;
    DrawCallback(ResultAnimator owner){
        this.owner = owner;
    }
    @Override
    public void onTarget(SceneNode node) {
        owner.playing = false;
        synchronized (owner.lock) {
            owner.removeBits(owner.bitOf(60) | owner.bitOf(61) | owner.bitOf(62) | owner.bitOf(63));
        }
    }
}
