/*
 * Hides all three frames of one seat's arrow once its fade-out ends. It finds the seat from the
 * index that setArrowIndex stored as the node's user data.
 */
package com.garroza.mj16hd.table;

import app.imageloader.AppUtils;
import app.ui2.SceneNode;
import app.ui2.TargetListener;

class ArrowListener implements TargetListener {

	final TableSender owner;
	
	ArrowListener(TableSender xiView) {
		owner = xiView;
	}

	@Override
	public void onTarget(SceneNode xoNode) {
		Integer arrowIndex = (Integer) xoNode.getUserData();
		byte arrowIdx = arrowIndex.byteValue();
		
		// Only indices 0 to 3 name an arrow set, so larger values are logged instead of used.
		if (arrowIdx < 4)
		{
			for (int i = 0; i < 3; ++i)
				owner.arrows[arrowIdx].sprites[i].setVisible(false);
		}
		else
			AppUtils.logError("XXXXX", String.format("Error Arrow: %d", arrowIdx));

	}
}
