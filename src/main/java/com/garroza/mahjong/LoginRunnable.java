/*
 * Runs from the handler after a login-button touch: plays the click sound, copies the account and
 * password dialogs' text into LoginScene's public fields, then sends 1001, which LoginHandler
 * turns into loginWithAccount.
 */
package com.garroza.mahjong;

import app.ui2.InputDialog;
import app.ui.GameState;

class LoginRunnable implements Runnable
{
	final LoginButtonListener parent;
	private final InputDialog accountInput;
	private final InputDialog passwordInput;

	LoginRunnable(LoginButtonListener parent, InputDialog accountInput, InputDialog passwordInput)
	{
		this.parent = parent;
		this.accountInput = accountInput;
		this.passwordInput = passwordInput;
	}

	@Override
	public void run()
	{
		GameState.playClickSound();
		this.parent.scene.account = this.accountInput.getText();
		this.parent.scene.password = this.passwordInput.getText();
		this.parent.scene.sendMessage(1001);
	}
}
