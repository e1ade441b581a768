/*
 * Removes an action tag from the scene while holding the owner's lock. In simple mode,
 * showActionTag runs it after a 1400 ms delay.
 */
package com.garroza.mj16hd.table;

import app.ui2.SceneNode;
import app.ui2.TargetListener;

class ComputerCleanupListener implements TargetListener {

	final TableSender owner;
	
	ComputerCleanupListener(TableSender xiView) {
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
