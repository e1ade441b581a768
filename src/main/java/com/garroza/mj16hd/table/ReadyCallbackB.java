/*
 * Called once its target is reached. It clears the owner's playing flag and, under the owner's
 * lock, removes bitOf(61) through bitOf(64) in one call and shows the four sprites passed in at
 * construction. None of those sprites may be null, because each is dereferenced.
 */
package com.garroza.mj16hd.table;

import app.ui2.BitmapSprite;
import app.ui2.SceneNode;
import app.ui2.TargetListener;

class ReadyCallbackB implements TargetListener {
    final ResultAnimator owner;
    private final BitmapSprite sprite1, sprite2, sprite3, sprite4;
    ReadyCallbackB(ResultAnimator owner, BitmapSprite s1, BitmapSprite s2, BitmapSprite s3, BitmapSprite s4){
        this.owner = owner;
        this.sprite1 = s1;
        this.sprite2 = s2;
        this.sprite3 = s3;
        this.sprite4 = s4;
    }
    @Override
    public void onTarget(SceneNode node) {
        owner.playing = false;
        synchronized (owner.lock) {
            owner.removeBits(owner.bitOf(61) | owner.bitOf(62) | owner.bitOf(63) | owner.bitOf(64));
            this.sprite1.setVisible(true);
            this.sprite2.setVisible(true);
            this.sprite3.setVisible(true);
            this.sprite4.setVisible(true);
        }
    }
}
