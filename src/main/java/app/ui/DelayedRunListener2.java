/*
 * Dialog button handler that plays the click sound and, if GameState has pending messages,
 * schedules the stored runnable on the handler 200 ms later.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Handler;

class DelayedRunListener2 implements DialogInterface.OnClickListener {

    DelayedRunListener2(Handler handler, Runnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
    }

    private final Handler handler;
    private final Runnable runnable;

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        GameState.playClickSound();
        // Nothing is posted when the queue is empty or either collaborator is null; the sound
        // still plays.
        if ( GameState.pendingMessages.size() > 0
                && this.handler != null && this.runnable != null) {
            this.handler.postDelayed(this.runnable, 200);
        }
    }

}
