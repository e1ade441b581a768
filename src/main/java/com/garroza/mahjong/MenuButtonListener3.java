/*
 * Touch handler for MemberScene's menu button; it does no work itself and only posts a
 * MenuShowTask to the owner's handler.
 */
package com.garroza.mahjong;

import app.ui2.TouchListener;
import app.ui2.Touchable;

class MenuButtonListener3 implements TouchListener
{
    final MemberScene scene;
    
    MenuButtonListener3(MemberScene scene) {
        this.scene = scene;
    }
    
    @Override
    public void onTouched(Touchable sprite)
    {
        scene.owner.handler.post(new MenuShowTask(this));
    }
}
