/*
 * Posted by ZhimoListener; when run on the handler's thread, it passes the touched button's tag,
 * 32, to sendAction, which closes the bar.
 */
package com.garroza.mj16hd.table;

import app.ui2.Touchable;

class ZhimoTask implements Runnable {
    private final Touchable piece;
    final ZhimoListener listener;

    ZhimoTask(ZhimoListener listener, Touchable piece){
        this.listener = listener;
        this.piece = piece;
    }

    @Override
    public void run() {
        listener.owner.sendAction(piece.getTag());
    }
}
