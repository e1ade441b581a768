/*
 * On any dialog button, asks GameState.vunglePub to play an ad with the owner's adConfig.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

class PlayAdClickListener implements DialogInterface.OnClickListener {

    final Xa_sfp owner;

    PlayAdClickListener(final Xa_sfp ownerActivity) {
        this.owner = ownerActivity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        app.ui.GameState.vunglePub.playAd(owner.adConfig);
    }

}
