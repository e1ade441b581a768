/*
 * When a dialog button is clicked, whichever one it is, builds a com.jirbo.adcolony.at from the
 * owner's adPrimaryId and calls its j method.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

class AdColonyClickListener implements DialogInterface.OnClickListener {

    final Xa_sfp owner;

    AdColonyClickListener(final Xa_sfp ownerActivity) {
        owner = ownerActivity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        com.jirbo.adcolony.at ad = new com.jirbo.adcolony.at(owner.adPrimaryId);
        ad.j();
    }

}
