/*
 * Handles the dialog being dismissed without a button (for example back or an outside tap) by
 * sending the same cancel notice as the Cancel button.
 */
package app.ui2;

import android.content.DialogInterface;

/**
 * 对话框被取消时的监听
 */
class CancelListener implements DialogInterface.OnCancelListener {
    final InputDialog inputDialog;

    CancelListener(InputDialog inputDialog) {
        this.inputDialog = inputDialog;
    }
    public void onCancel(DialogInterface dialog) {
        inputDialog.notifyCancelled();
    }
}
