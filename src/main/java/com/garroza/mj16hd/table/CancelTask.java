/*
 * Runnable posted by CancelListener; when run, it hands the touched button's tag to the panel's
 * sendChoice.
 */
package com.garroza.mj16hd.table;

import app.ui2.Touchable;

class CancelTask implements Runnable {
    private final Touchable piece;
    final CancelListener listener;

    CancelTask(CancelListener listener, Touchable piece){
        this.listener = listener;
        this.piece = piece;
    }
    @Override
    public void run() {
        listener.owner.sendChoice(piece.getTag());
    }
}
