/*
 * Hides a speech bubble while holding the owner's lock, once showSay's 4000 ms simple-mode delay
 * has passed.
 */
package com.garroza.mj16hd.table;

import app.ui2.SceneNode;
import app.ui2.TargetListener;

class SayHideListener implements TargetListener {

	final TableSender owner;
	
	SayHideListener(TableSender xiView) {
		owner = xiView;
	}

	@Override
	public void onTarget(SceneNode xoNode) {
		
		synchronized(owner.lock)
		{

			xoNode.setVisible(false);
		}
	}
}
