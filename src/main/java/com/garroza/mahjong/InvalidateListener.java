/*
 * Redraws the open-session view when a text input closes, whether it was confirmed or cancelled,
 * by calling invalidate.
 */
package com.garroza.mahjong;

import app.ui2.TextButton;
import app.ui2.TextListener;

class InvalidateListener implements TextListener {
	final OpenSessionView view;
	
	InvalidateListener(OpenSessionView view) {
		this.view = view;
	}

	@Override
	public void onConfirmed(TextButton widget) {
		view.invalidate();
	}
	
	@Override
	public void onCancelled(TextButton widget) {
		view.invalidate();
	}

}
