/*
 * Runnable posted by MenuButtonListener5: plays the click sound, then calls toggleMenu(true) on
 * the scene's owner.
 */
package com.garroza.mahjong;

class MenuShowTask2 implements Runnable {

    final MenuButtonListener5 listener;

    MenuShowTask2(final MenuButtonListener5 ownerClass) {
        this.listener = ownerClass;
    }

    @Override
    public void run() {
        app.ui.GameState.playClickSound();
        listener.scene.owner.toggleMenu(true);
    }

}
