/*
 * A text button whose release opens a list dialog built from its choices. The button's label shows
 * the selected choice. ChoiceClickListener stores a pick and notifies both listeners, while
 * ChoiceCancelListener reports -1. Each release builds a new dialog, so changes to the choices or
 * width take effect on the next open.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.WindowManager;

/** 选择对话框，继承于TextButton */
public class ChoiceDialog extends TextButton {
    ChoiceListener choiceListener = null;
    private Context context = null;
    private String[] choices = null;
    /**
     * Only changes through setSelected, which rejects out-of-range indexes.
     */
    private int selected = 0; //当前选中的选项下标
    /**
     * Stays 0 until setDialogWidth is called, and this value is written unchanged into the window
     * width.
     */
    private int dialogWidth = 0;
    
    public ChoiceDialog(Context context, Rect bounds, String[] choices) {
        this(context, bounds, choices, 0, null);
        return;
    }
    public ChoiceDialog(Context context, Rect bounds, String[] choices,
            int selected, TextureCache proxy) {
        super(bounds, proxy);
        this.context = context;
        this.choices = choices;
        // The default index 0 is also checked, so with an empty array no text is set.
        setSelected(selected);
        return;
    }
    public void setSelected(int i) { //选择
        // Out-of-range indexes are ignored and the previous choice is kept: with 3 choices,
        // setSelected(5) changes nothing.
        if( i >= 0 && i < choices.length ) {//只接受有效的下标
            this.selected = i;
            setText(choices[this.selected]);//显示选中的选项
        }
    }
    public void setChoiceListener(ChoiceListener choiceListener) {
        this.choiceListener = choiceListener;//选择监听
    }
    public void setDialogWidth(int i) {
        this.dialogWidth = i;//宽
    }
    @Override
    protected void onReset() {
        AlertDialog.Builder alertDialogBuilder 
            = new AlertDialog.Builder(context);//构造对话框
        alertDialogBuilder.setTitle(getHint());//标题为提示文本
        alertDialogBuilder.setItems(choices, 
                new ChoiceClickListener(this));//设置选项及点击事件
        alertDialogBuilder.setOnCancelListener(new ChoiceCancelListener(this));//设置取消事件
        Dialog dialog = alertDialogBuilder.create();//创建对话框
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();//构建窗体管理器布局参数
        layoutParams.copyFrom(dialog.getWindow().getAttributes());//复制对话框窗口的当前属性
        layoutParams.width = dialogWidth;//宽
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;//高，自适应内容
        // If show throws, the dialog is reported as cancelled so listeners still get an outcome,
        // and the layout step below is skipped.
        try {
            dialog.show();//调出对话框
        } catch( Exception e) {
            new ChoiceCancelListener(this).onCancel(dialog);
            return;
        }
        // The width is only applied after a successful show.
        dialog.getWindow().setAttributes(layoutParams);//再添加自己的布局参数
        return;
    }
    public int getSelected() {//获取select的值
        return this.selected;
    }

}
