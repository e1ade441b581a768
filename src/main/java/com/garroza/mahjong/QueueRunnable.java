/*
 * Removes the oldest pending title entry, if there is one, and launches it through GameState with
 * the owner's handler and delayed launch task. Each run handles at most one entry, and a null
 * entry is removed but not launched.
 */
package com.garroza.mahjong;

class QueueRunnable implements Runnable {
    final Xa_gnet owner;
    QueueRunnable(Xa_gnet owner) {
        this.owner= owner;
    }
    
    @Override
    public void run() {
        if (app.ui.GameState.pendingMessages.size() > 0) {
            app.ui.TitleUrlInfo info= app.ui.GameState.pendingMessages.remove(0);
            if (info != null) app.ui.GameState.launchTitle(info.id, owner, owner.handler, owner.delayedLaunchTask, info.title, info.url, 1);
        }
    }
}
