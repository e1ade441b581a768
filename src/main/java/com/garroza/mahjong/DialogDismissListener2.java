/*
 * Dialog button listener whose only effect is the click sound; it keeps its owner reference but
 * does nothing else with it.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnClickListener {
    final Xa_gnet owner;
    DialogDismissListener2(Xa_gnet owner) {
        this.owner= owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        app.ui.GameState.playClickSound();
    }
}
