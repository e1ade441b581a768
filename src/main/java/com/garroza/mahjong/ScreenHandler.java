/*
 * Routes messages for Xa_o: 900 opens the menu, 0 and 901 go back to the lobby, and 1007 opens the
 * session. Only a weak reference is held, so other codes, or any code after the screen has been
 * collected, reach the base Handler.
 */
package com.garroza.mahjong;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * handle messages
 * 
 */
class ScreenHandler extends Handler {
	
	private final WeakReference<Xa_o> screenRef;
	
	ScreenHandler(Xa_o screen) {
		screenRef = new WeakReference<Xa_o>(screen);
	}

	@Override
	public void handleMessage(Message msg) {
		Xa_o screen = screenRef.get();
		if (screen!=null) {
			switch (msg.what) {
			case 900:
				screen.toggleMenu(true);
				return;
			case 0:
			case 901:
				screen.enterLobby();
				return;
			case 1007:
				screen.openSession();
				return;
			}
		}
		
		super.handleMessage(msg);
	}	
}
