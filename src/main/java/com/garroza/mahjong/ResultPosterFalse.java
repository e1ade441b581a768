/*
 * Choice listener that posts the selected index to the screen's handler, where
 * ResultPosterFalseTask applies it with the false flag.
 */
package com.garroza.mahjong;

import app.ui2.ChoiceListener;

class ResultPosterFalse implements ChoiceListener {
	final OpenSessionView owner;
	ResultPosterFalse(OpenSessionView v_) {		
		owner = v_;
	}
	
	@Override
	public void onChoiceSelected(int index_) {				
		owner.screen.handler.post(new ResultPosterFalseTask(this, index_));
	}		
}
