/*
 * Runnable that plays the click sound and then calls toggleMenu(true) on the owner of the
 * listener's screen.
 */
package com.garroza.mahjong;

class MenuDismissTask implements Runnable {
    final MenuClickListener3 listener;
    MenuDismissTask(MenuClickListener3 listener) {
        this.listener= listener;
    }
    
    @Override
    public void run() {
        app.ui.GameState.playClickSound();
        listener.screen.owner.toggleMenu(true);
    }
}
