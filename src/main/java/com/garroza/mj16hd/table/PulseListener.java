/*
 * Starts an endless pulse on a put card once it has slid into place. It finds the seat from the
 * index that showPutCard stored as user data.
 */
package com.garroza.mj16hd.table;

import app.ui2.AlphaTween;
import app.ui2.Behavior;
import app.ui2.RepeatAction;
import app.ui2.SceneNode;
import app.ui2.SequenceAction;
import app.ui2.TargetListener;

import java.util.ArrayList;

class PulseListener implements TargetListener {

	final TableSender owner;
	
	PulseListener(TableSender xiView) {
		owner = xiView;
	}

	@Override
	public void onTarget(SceneNode xoNode) {
		
		Integer putIndex = (Integer) xoNode.getUserData();
		byte putIdx = putIndex.byteValue();

		// Indices of 4 and above are ignored without logging.
		if (putIdx < 4)
		{
			ArrayList<Behavior> seq = new ArrayList<Behavior>();
			
			// The sequence tweens alpha toward 128, then 255, then 128, for 1000 ms each, and is
			// repeated with a count of -1.
			seq.add(new AlphaTween(128, 1000, false));
			seq.add(new AlphaTween(255, 1000, false));
			seq.add(new AlphaTween(128, 1000, false));
		
			owner.putCards[putIdx].addBehavior(new RepeatAction(new SequenceAction(seq), -1));
		}

	}
}
