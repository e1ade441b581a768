/*
 * Runnable that copies the three RegisterScene fields into the owner, then plays the click sound
 * and sends the touched sprite's tag.
 */
package com.garroza.mahjong;

import app.ui.GameState;
import app.ui2.InputDialog;
import app.ui2.Touchable;

class SendTask implements Runnable
{
	final SendButtonListener listener;
	private final Touchable ev;
	
	SendTask(SendButtonListener listener, Touchable ev) {
		this.listener = listener;
		this.ev = ev;
	}
	
	@Override
	public void run()
	{
		// The tags must match the fields in RegisterScene; a field that is not found leaves the
		// owner's old value in place.
		InputDialog inputDialog = (InputDialog)listener.scene.scene.findChildByTag(1002L);
        if(inputDialog != null) {
        	listener.scene.owner.accountName = inputDialog.getText();
        }
        
        inputDialog = (InputDialog)listener.scene.scene.findChildByTag(1003L);
        if(inputDialog != null) {
        	listener.scene.owner.password = inputDialog.getText();
        }
        
        inputDialog = (InputDialog)listener.scene.scene.findChildByTag(1004L);
        if(inputDialog != null) {
        	listener.scene.owner.confirmPassword = inputDialog.getText();
        }
        
        // The text is stored before the message goes out, so whatever handles the message sees the
        // current input.
        GameState.playClickSound();
        listener.scene.sendMessage(ev.getTag());
	}
}
