/*
 * Posted by PassListener; when run on the handler's thread, it sends the pass button's tag, 0,
 * through sendAction, which closes the bar.
 */
package com.garroza.mj16hd.table;

import app.ui2.Touchable;

class PassTask implements Runnable {
    private final Touchable piece;
    final PassListener listener;

    PassTask(PassListener listener, Touchable piece){
        this.listener = listener;
        this.piece = piece;
    }

    @Override
    public void run() {
        listener.owner.sendAction(piece.getTag());
    }
}
