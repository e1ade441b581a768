/*
 * Dialog button handler that turns a press of the negative button into a cancel notice on its
 * InputDialog.
 */
package app.ui2;

import android.content.DialogInterface;

/** 取消被点击监听 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final InputDialog inputDialog;

    CancelClickListener(InputDialog inputDialog) {
        this.inputDialog = inputDialog;
    }
    public void onClick(DialogInterface dialog, int i) {
        inputDialog.notifyCancelled();
    }
}
