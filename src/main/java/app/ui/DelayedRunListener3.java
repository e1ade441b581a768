/*
 * Dialog button handler that plays the click sound and, when pending messages remain in GameState,
 * reposts the held runnable through the handler after 200 ms.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Handler;

class DelayedRunListener3 implements DialogInterface.OnClickListener {

    DelayedRunListener3(Handler handler, Runnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
    }

    private final Handler handler;
    private final Runnable runnable;

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        GameState.playClickSound();
        // All three conditions must hold; otherwise the click does nothing after the sound.
        if ( GameState.pendingMessages.size() > 0
                && this.handler != null && this.runnable != null) {
            this.handler.postDelayed(this.runnable, 200);
        }
    }

}
