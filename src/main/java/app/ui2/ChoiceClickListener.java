/*
 * Handles a tap on an item in a ChoiceDialog list, storing the choice before telling the
 * listeners.
 */
package app.ui2;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {
    final ChoiceDialog choiceDialog;

    ChoiceClickListener(ChoiceDialog choiceDialog) {
        this.choiceDialog = choiceDialog;
        return;
    }

    public void onClick(DialogInterface dialog, int position) {
        // Updating the selection first means the text listener already sees the chosen label when
        // it is notified.
        choiceDialog.setSelected(position);//设置被选择的位置为select
        choiceDialog.notifyConfirmed();//通知文本监听
        if( choiceDialog.choiceListener != null ) {
            choiceDialog.choiceListener.onChoiceSelected(position);//再次调用监听
        }
    }
}
