/*
 * When its target callback fires, posts the owner's delayTask to the owner's handler with a 300
 * millisecond delay and ignores the node it receives.
 */
package com.garroza.mj16hd.table;

import app.ui2.SceneNode;
import app.ui2.TargetListener;

class DelayedRestartListener implements TargetListener {
    final BottomCardView owner;
    
    DelayedRestartListener(BottomCardView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onTarget(SceneNode sprite) {
        owner.handler.postDelayed(owner.delayTask, 300);
    }

}
