/*
 * Dialog button handler that only plays the click sound and does nothing else.
 */
package app.ui;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        GameState.playClickSound();
    }
}
