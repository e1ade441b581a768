/*
 * Reads the OpenSessionView form into the screen's fields, then sends the touched widget's tag as
 * a message. Each dialog is looked up by tag in the captured scene and skipped when it is absent,
 * so a missing widget leaves its field unchanged. All fields are written before sendMessage, so
 * whatever handles that message sees the values just entered.
 */
package com.garroza.mahjong;

import app.imageloader.AppUtils;
import app.ui.GameState;
import app.ui2.BitmapSprite;
import app.ui2.ChoiceDialog;
import app.ui2.InputDialog;
import app.ui2.Touchable;

class PurchaseSelectTask implements Runnable {

	final PurchaseSelectListener parent;
	private final BitmapSprite scene;
	private final Touchable touched;
	
	PurchaseSelectTask(PurchaseSelectListener parent_, BitmapSprite scene_, Touchable touched_) {
		parent = parent_;
		this.scene = scene_;
		this.touched = touched_;
	}

	@Override
	public void run() {		
		GameState.playClickSound();
		InputDialog id = (InputDialog)scene.findChildByTag(1002);
		if (id != null) {
			parent.owner.screen.labelB = id.getText();
			parent.owner.screen.labelB.replaceAll("[^\\x20-\\x7E]", "");
		}
		id = (InputDialog)scene.findChildByTag(1001);
		if (id != null) {
			parent.owner.screen.labelA = id.getText();
			// Strips control characters 0x01 to 0x19 from labelA, such as a tab or newline typed
			// into the field.
			parent.owner.screen.labelA = parent.owner.screen.labelA.replaceAll("[\\x01-\\x19]", "");
		}
		ChoiceDialog cd = (ChoiceDialog)scene.findChildByTag(1005);
		// The selected index is stored directly as a byte.
		if (cd != null) parent.owner.screen.levelA = (byte)cd.getSelected();
		cd = (ChoiceDialog)scene.findChildByTag(1006);
		if (cd != null) {
			byte choice = (byte)cd.getSelected();
			// An index past the end of roundOptions falls back to 0: with three options, choice 3
			// gives levelB 0.
			if (choice < GameState.roundOptions.size()) {
				parent.owner.screen.levelB = GameState.roundOptions.get(choice);
			} else {
				parent.owner.screen.levelB = 0;	
			}
		}
		// numbers come from text fields or from choice lists depending on the layout
		if (GameState.useTextInput) {
			id = (InputDialog)scene.findChildByTag(1003);
			if (id != null) {
				try {
					// Text that is not a whole number, such as an empty field or "abc", sets timeA
					// to 0.
					parent.owner.screen.timeA = Integer.parseInt(id.getText());
				} catch (Exception ex_) {
					if (AppUtils.debug) ex_.printStackTrace();
					parent.owner.screen.timeA = 0;
				}				
			}			
			id = (InputDialog)scene.findChildByTag(1004);
			if (id != null) {
				try {
					parent.owner.screen.timeB = Integer.parseInt(id.getText());
				} catch (Exception ex_) {
					if (AppUtils.debug) ex_.printStackTrace();
					parent.owner.screen.timeB = 0;
				}				
			}
		} else {
			cd = (ChoiceDialog)scene.findChildByTag(1003);
			if (cd != null) {				
				try {
					// Choice entries are parsed the same way, and unparsable text gives 0.
					parent.owner.screen.timeA = Integer.parseInt(cd.getText());
				} catch (Exception ex_) {
					if (AppUtils.debug) ex_.printStackTrace();
					parent.owner.screen.timeA = 0;
				}
			}
			cd = (ChoiceDialog)scene.findChildByTag(1004);
			if (cd != null) {				
				try {
					parent.owner.screen.timeB = Integer.parseInt(cd.getText());
				} catch (Exception ex_) {
					if (AppUtils.debug) ex_.printStackTrace();
					parent.owner.screen.timeB = 0;
				}
			}
		}
		// The touched widget's tag decides what the screen does with the values just read.
		parent.owner.sendMessage(touched.getTag());	
	}		
}
