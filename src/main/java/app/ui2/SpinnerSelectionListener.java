/*
 * Copies the spinner's chosen item into the edit field, skipping the first selection event. The
 * event sent while the spinner is still unfocusable comes from setup, not from the user, so it
 * only unlocks later selections.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;

/** 挑选被点击监听类 */
class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final InputDialog inputDialog;//名为inputDialog的父对象

    SpinnerSelectionListener(InputDialog inputDialog) {
        this.inputDialog = inputDialog;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view,
            int selected, long id) {
        if( inputDialog.spinner.isFocusable() == false ) { //如果spinner没有焦点状态
            inputDialog.spinner.setFocusable(true);//首次选择时只恢复可聚焦，不改写文本
        } else { //如果有焦点
            // The position indexes straight into items, so it must stay within the adapter built
            // from the same array.
            inputDialog.textField.setText(inputDialog.items[selected]);//把InputDailog的At(selected)位置上的项目写入文本
        }
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
