/*
 * Called after the background animation finishes its three passes; it hides that node while
 * holding the renderer lock and leaves the node in the scene.
 */
package com.garroza.mj16hd.table;

import app.ui2.SceneNode;
import app.ui2.TargetListener;

class WinEffectEndListener implements TargetListener {
    final WinEffect owner;
    
    WinEffectEndListener(WinEffect owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onTarget(SceneNode effect) {
        synchronized(owner.lock) {
            effect.setVisible(false);
        }
    }
}
