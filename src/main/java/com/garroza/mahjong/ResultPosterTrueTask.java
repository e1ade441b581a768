/*
 * Runs on the screen's handler and passes the chosen index to the owning view's setSelectedIndex
 * with the true flag.
 */
package com.garroza.mahjong;

class ResultPosterTrueTask implements Runnable {
	final ResultPosterTrue parent;
	private final int index;	
	ResultPosterTrueTask(ResultPosterTrue parent_, int index_) {
		parent = parent_;
		index = index_;
	}
	@Override
	public void run() {		
		parent.owner.setSelectedIndex(true, index);
	}
}
