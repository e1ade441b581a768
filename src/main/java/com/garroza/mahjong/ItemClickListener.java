package com.garroza.mahjong;

import android.content.DialogInterface;

import app.imageloader.AppUtils;

class ItemClickListener implements DialogInterface.OnClickListener {
    final Xa_gnet owner;
    private final String[] items;
    ItemClickListener(Xa_gnet owner, String[] items) {
        this.owner= owner;
        this.items= items;
    }

    /**
     * Index 0 without flag 4 sends message 8057 to the owner instead of selecting. Any other
     * index passes the item text to selectItem.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        app.ui.GameState.playClickSound();
        if (which >= 0 && which <= items.length) {
            if (which == 0 && app.ui.GameState.isFlagSet(4) == false) {
                AppUtils.sendMessage(owner.messenger, 8057, 0, 0);
            } else {
                owner.glView.selectItem(items[which]);
            }
        }
    }
}
