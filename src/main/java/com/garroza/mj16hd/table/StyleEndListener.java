/*
 * Runs at the end of each style badge's sequence and decrements the shared pending counter under
 * that counter's monitor, so StyleEffect.isIdle returns true once every queued badge has finished.
 */
package com.garroza.mj16hd.table;

import app.ui2.SceneNode;
import app.ui2.TargetListener;

class StyleEndListener implements TargetListener {
    final StyleEffect owner;
    
    StyleEndListener(StyleEffect owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onTarget(SceneNode eSource) {
        synchronized(owner.pendingCounter) {
            owner.pendingCounter.value--;
        }        
    }
}
