/*
 * Posted by GangListener; when run on the handler's thread, it passes the touched button's tag to
 * sendAction, which closes the bar.
 */
package com.garroza.mj16hd.table;

import app.ui2.Touchable;

class GangTask implements Runnable {
    private final Touchable piece;
    final GangListener listener;

    GangTask(GangListener listener, Touchable piece){
        this.listener = listener;
        this.piece = piece;
    }

    @Override
    public void run() {
        listener.owner.sendAction(piece.getTag());
    }
}
