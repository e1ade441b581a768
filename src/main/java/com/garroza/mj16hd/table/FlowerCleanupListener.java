/*
 * Removes a faded action tag from the scene while holding the owner's lock, at the end of
 * showActionTag's full-animation sequence.
 */
package com.garroza.mj16hd.table;

import app.ui2.SceneNode;
import app.ui2.TargetListener;

class FlowerCleanupListener implements TargetListener {

	final TableSender owner;
	
	FlowerCleanupListener(TableSender xiView) {
		owner = xiView;
	}

	@Override
	public void onTarget(SceneNode xoNode) {
		
		synchronized(owner.lock)
		{

			xoNode.removeFromParent();
		}
	}
}
