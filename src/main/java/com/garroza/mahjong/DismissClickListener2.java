/*
 * Ignores the click and which button it was, leaving only whatever the dialog itself does.
 */
package com.garroza.mahjong;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {

    final Xa_sfp owner;

    DismissClickListener2(final Xa_sfp ownerActivity) {
        owner = ownerActivity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
    }

}
