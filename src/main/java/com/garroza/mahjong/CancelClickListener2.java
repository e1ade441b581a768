/*
 * A dialog click listener that takes no action, so the button has only the dialog's own effect.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {

    final Xa_sfp owner;

    CancelClickListener2(final Xa_sfp ownerActivity) {
        owner = ownerActivity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
    }

}
