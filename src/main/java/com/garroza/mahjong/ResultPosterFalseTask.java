/*
 * Runs on the screen's handler and passes the chosen index to the owning view's setSelectedIndex
 * with the false flag.
 */
package com.garroza.mahjong;

class ResultPosterFalseTask implements Runnable {
	final ResultPosterFalse parent;
	private final int index;
	ResultPosterFalseTask(ResultPosterFalse parent_, int index_) {
		parent = parent_;
		index = index_;
	}
	@Override
	public void run() {		
		parent.owner.setSelectedIndex(false, index);	
	}
}
