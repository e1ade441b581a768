package app.ui;

import android.content.DialogInterface;

/**
 * OK of the message a login reply brings (rateMessage, shown by GameState.resetSession): the
 * login counterpart of ConfirmStartListener, pinging with true.
 */
class LoginConfirmListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        GameState.playClickSound();
        // A new task for every click, as an AsyncTask instance runs only once.
        new LoginCheckTask(this).execute();
    }
}
