/*
 * Menu button listener that posts a MenuDismissTask to the owner's handler instead of doing the
 * work inside the touch callback.
 */
package com.garroza.mahjong;

import app.ui2.Touchable;
import app.ui2.TouchListener;

class MenuClickListener3 implements TouchListener {
    final GameScreen screen;
    MenuClickListener3(GameScreen owner) {
        this.screen= owner;
    }
    @Override
    public void onTouched(Touchable sp) {
        screen.owner.handler.post(new MenuDismissTask(this));
    }
}
