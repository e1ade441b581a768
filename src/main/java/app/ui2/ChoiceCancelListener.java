/*
 * Reports a dismissed choice dialog to both of its listeners, so either one learns that nothing
 * was picked.
 */
package app.ui2;

import android.content.DialogInterface;

class ChoiceCancelListener implements DialogInterface.OnCancelListener {

    final ChoiceDialog choiceDialog;

    ChoiceCancelListener(ChoiceDialog choiceDialog) {
        this.choiceDialog = choiceDialog;
        return;
    }

    public void onCancel(DialogInterface dialog) {
        // The text listener is told first, and then the choice listener gets -1, a value no item
        // index can take.
        choiceDialog.notifyCancelled();//通知文本监听
        if( choiceDialog.choiceListener != null ) {
            choiceDialog.choiceListener.onChoiceSelected(-1);//以-1通知没有选择
        }
    }
}
