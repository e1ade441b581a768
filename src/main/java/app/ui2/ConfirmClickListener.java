/*
 * Handles the positive button of an InputDialog by copying the edited text back to the button.
 */
package app.ui2;

import android.content.DialogInterface;

/**
 * 确定被点击监听
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final InputDialog inputDialog;

    ConfirmClickListener(InputDialog inputDialog) {
        this.inputDialog = inputDialog;
    }

    public void onClick(DialogInterface dialog, int i) {
        // Surrounding whitespace is trimmed before the comparison, so "  abc " counts as equal to
        // "abc".
        String editable = inputDialog.textField.getText().toString().trim();//获取文本，去除首尾空白
        // Only a real change updates the label and fires onConfirmed; pressing OK with the same
        // text sends no notice at all.
        if( inputDialog.getText().equals(editable) == false ) {
            inputDialog.setText(editable);//设置文本
            inputDialog.notifyConfirmed();//类的notifyConfirmed，确认被发通知
        }
    }
}
