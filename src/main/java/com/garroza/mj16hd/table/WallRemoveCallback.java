/*
 * Runs when a wall tile's fade-out ends, releasing that node while holding the owning WallStack's
 * renderer lock.
 */
package com.garroza.mj16hd.table;

import app.ui2.SceneNode;
import app.ui2.TargetListener;

class WallRemoveCallback implements TargetListener {
    final WallStack owner;

    WallRemoveCallback(WallStack stack) {
        owner = stack;
    }

    @Override
    public void onTarget(SceneNode node) {
        // 在渲染锁内释放已淡出的牌
        synchronized (owner.lock) {
            node.release();
        }
    }
}
