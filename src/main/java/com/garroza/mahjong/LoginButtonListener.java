/*
 * Handles a touch on the login button by posting a LoginRunnable to the activity's handler, so
 * reading the two input dialogs and sending message 1001 run later on that handler rather than
 * inside the touch callback.
 */
package com.garroza.mahjong;

import app.ui2.InputDialog;
import app.ui2.TouchListener;
import app.ui2.Touchable;

class LoginButtonListener implements TouchListener
{
	final LoginScene scene;
	private final InputDialog pdId;
	private final InputDialog inputDialog;

	LoginButtonListener(LoginScene scene, InputDialog inputDialog, InputDialog inputDialog2)
	{
		this.scene = scene;
		this.pdId = inputDialog;
		this.inputDialog = inputDialog2;
	}

	@Override
	public void onTouched(Touchable t)
	{
		this.scene.activity3.handler.post(new LoginRunnable(this, this.pdId, this.inputDialog));
	}
}
