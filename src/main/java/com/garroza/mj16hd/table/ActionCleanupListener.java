/*
 * Removes a finished action tag from the scene while holding the owner's lock. showActionTag runs
 * it after a flower tag's sequence ends.
 */
package com.garroza.mj16hd.table;

import app.ui2.SceneNode;
import app.ui2.TargetListener;

class ActionCleanupListener implements TargetListener {

	final TableSender owner;
	
	ActionCleanupListener(TableSender xiView) {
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
