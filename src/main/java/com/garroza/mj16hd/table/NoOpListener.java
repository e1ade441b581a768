/*
 * Target listener bound to a BottomCardView; its onTarget callback takes no action and ignores the
 * node it receives.
 */
package com.garroza.mj16hd.table;

import app.ui2.SceneNode;
import app.ui2.TargetListener;

class NoOpListener implements TargetListener {
    final BottomCardView owner;
    
    NoOpListener(BottomCardView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onTarget(SceneNode node) {
    }
}
