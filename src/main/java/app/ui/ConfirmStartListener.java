/*
 * Dialog button handler that plays the click sound and then starts a background SilentCheckTask
 * ping.
 */
package app.ui;

import android.content.DialogInterface;

class ConfirmStartListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        GameState.playClickSound();
        new SilentCheckTask(this).execute();
    }
}
