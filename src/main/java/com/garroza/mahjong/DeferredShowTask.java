/*
 * Runnable posted by DeferredShowListener: plays the click sound, then calls toggleMenu(true) on
 * the host's activity.
 */
package com.garroza.mahjong;

class DeferredShowTask implements Runnable {

    final DeferredShowListener listener;

    DeferredShowTask(final DeferredShowListener host) {
        this.listener = host;
    }

    @Override
    public void run() {
        app.ui.GameState.playClickSound();

        listener.host.activity.toggleMenu(true);
    }

}
