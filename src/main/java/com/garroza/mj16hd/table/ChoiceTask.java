/*
 * Runnable posted by ChoiceListener; on the handler's thread it sends the touched choice's tag
 * through sendChoice, which then dismisses the panel.
 */
package com.garroza.mj16hd.table;

import app.ui2.Touchable;

class ChoiceTask implements Runnable {
    private final Touchable piece;
    final ChoiceListener listener;

    ChoiceTask(ChoiceListener listener, Touchable piece){
        this.listener = listener;
        this.piece = piece;
    }
    @Override
    public void run(){
        listener.owner.sendChoice(piece.getTag());
    }
}
