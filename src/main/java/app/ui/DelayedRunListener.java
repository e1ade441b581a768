/*
 * Dialog button handler that plays the click sound and, while GameState still holds pending
 * messages, posts the stored runnable on the handler to run after 200 ms.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Handler;

class DelayedRunListener implements DialogInterface.OnClickListener {

    private final Handler handler;
    private final Runnable runnable;

    DelayedRunListener(Handler handler, Runnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        GameState.playClickSound();
        // An empty message queue, or a null handler or runnable, leaves the click with only its
        // sound.
        if ( GameState.pendingMessages.size() > 0
                && this.handler != null && this.runnable != null ) {
            this.handler.postDelayed(this.runnable, 200);
        }
    }

}
