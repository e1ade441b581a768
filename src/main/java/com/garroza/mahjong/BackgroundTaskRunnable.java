/*
 * Runs a redraw loop for the host. About every 50 ms it advances all animations and redraws the
 * current input handler's frame while holding that handler's lock.
 */
package com.garroza.mahjong;

import app.ui2.AnimationManager;
import app.imageloader.AppUtils;

class BackgroundTaskRunnable implements Runnable {
	final Xa host;

	BackgroundTaskRunnable(Xa host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.isRunning = true;
		// The loop ends once isRunning is cleared or inputHandler becomes null. A paused host
		// skips the tick without drawing.
		while(host.isRunning && host.inputHandler != null) {
			try {
				Thread.sleep(50);
			} catch(Exception ex) {
				if(AppUtils.debug) ex.printStackTrace();
			}
			if(host.paused) continue;
			synchronized (host.inputHandler.lock) {
				// animate
				AnimationManager.update();
				host.inputHandler.drawFrame();
			}
		}
	}
}
