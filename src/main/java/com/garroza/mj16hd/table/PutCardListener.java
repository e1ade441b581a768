/*
 * Empties and hides a put-card frame after showPutCard's fade-out, finding the seat from the
 * node's user data.
 */
package com.garroza.mj16hd.table;

import app.imageloader.AppUtils;
import app.ui2.SceneNode;
import app.ui2.TargetListener;

class PutCardListener implements TargetListener {

	final TableSender owner;
	
	PutCardListener(TableSender xiView) {
		owner = xiView;
	}

	@Override
	public void onTarget(SceneNode xoNode) {
		
		Integer putIndex = (Integer) xoNode.getUserData();
		byte putIdx = putIndex.byteValue();

		if (putIdx < 4)
		{
			// Releasing the children drops the tile sprite, so the frame is empty when it is next
			// reused.
			owner.putCards[putIdx].releaseChildren();
			owner.putCards[putIdx].setVisible(false);
		}
		else
			AppUtils.logError("XXXXX", String.format("Error PutCard: %d", putIdx));

	}
}
