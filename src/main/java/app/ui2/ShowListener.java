/*
 * Once the edit dialog is shown, sends the field a down and an up event with the same timestamp at
 * (0,0). The pair acts as a tap on the field.
 */
package app.ui2;

import android.content.DialogInterface;
import android.view.MotionEvent;

/** 对话框显示后模拟点击输入框 */
class ShowListener implements DialogInterface.OnShowListener {
    final InputDialog inputDialog;

    ShowListener(InputDialog inputDialog) {
        this.inputDialog = inputDialog;
    }

    public void onShow(DialogInterface dialog) {
        long time = System.currentTimeMillis();//获取现在毫秒
        MotionEvent obtain = MotionEvent.obtain(time, time,
                MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0);//模拟按下
        // Each obtained event is recycled right after dispatch, as MotionEvent.obtain requires.
        inputDialog.textField.dispatchTouchEvent(obtain);
        obtain.recycle();
        obtain = MotionEvent.obtain(time, time, MotionEvent.ACTION_UP,
                0.0f, 0.0f, 0);//模拟抬起
        inputDialog.textField.dispatchTouchEvent(obtain);
        obtain.recycle();
        return;
    }
}
