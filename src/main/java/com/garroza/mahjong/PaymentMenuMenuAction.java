/*
 * Posted by PaymentMenuMenuListener; it plays the click sound and then opens the menu through
 * activity8.toggleMenu(true).
 */
package com.garroza.mahjong;

import app.ui.GameState;

class PaymentMenuMenuAction implements Runnable {
	final PaymentMenuMenuListener listener;

	PaymentMenuMenuAction(PaymentMenuMenuListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		GameState.playClickSound();
		listener.renderer.activity8.toggleMenu(true);
	}
}
