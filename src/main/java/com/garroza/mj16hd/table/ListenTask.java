/*
 * Posted by ListenListener; when run on the handler's thread, it passes the touched button's tag
 * to sendAction, which closes the bar.
 */
package com.garroza.mj16hd.table;

import app.ui2.Touchable;

class ListenTask implements Runnable {
    private final Touchable piece;
    final ListenListener listener;

    ListenTask(ListenListener listener, Touchable piece){
        this.listener = listener;
        this.piece = piece;
    }

    @Override
    public void run() {
        listener.owner.sendAction(piece.getTag());
    }
}
