/*
 * A text button whose release opens an edit dialog prefilled with its text, with an optional
 * spinner of preset items. OK goes through ConfirmClickListener, which copies the trimmed input
 * back and notifies the text listener. The Cancel button and a dismissal both go through
 * notifyCancelled. SpinnerSelectionListener and SelectableSpinner write a picked item into the
 * edit field. ShowListener taps the field once the dialog is shown. The listeners reach into
 * textField, spinner and items directly, so those fields must be set by onReset before any
 * callback runs.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

/**
 * 继承于TextButton
 */
public class InputDialog extends TextButton {
    private Context context = null;
    /**
     * Replaced each time the dialog opens; the listeners read it, so it always refers to the
     * newest dialog.
     */
    EditText textField = null; //文本类，相当于输入框，比如有一条线形的框
    /**
     * Stays from an earlier open even when the new items list is empty, which then affects whether
     * the auto-tap listener is attached.
     */
    Spinner spinner = null;//挑选列表
    String[] items = null;

    /**
     * Dialog window width, applied after show; 960 unless setWidth changes it.
     */
    private int width2 = 960;
    private String okLabel = "OK";
    private String cancelLabel = "Cancel";
    //无需数组的构造
    public InputDialog(Context context, Rect bounds) {
        this(context, bounds, null, null);
    }
    //没有纹理代理类
    public InputDialog(Context context, Rect bounds, String[] items) {
        this(context, bounds, items, null);
    }
    //有参构造
    public InputDialog(Context context, Rect bounds, String[] items, TextureCache proxy) {
        super(bounds, proxy);
        this.context = context;
        this.items = items;
        return;
    }
    public void setWidth(int i) {
        width2 = i;
    }
    //点击后弹出输入对话框
    @Override
    protected void onReset() {
        // A fresh field each time, seeded from the button's current text, so edits abandoned by
        // Cancel leave no trace.
        textField = new EditText(context);//输入框
        textField.setHint(getHint());//设置提示
        textField.setText(getText());//设置文本
        textField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);//关闭输入建议
        // Password flags are ORed onto the no-suggestions type rather than replacing it.
        if( isPassword() == true ) {
            textField.setInputType(textField.getInputType()
                    | InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        ScrollView scrollView = new ScrollView(context);//滚动视图
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//布局参数：宽度填满，高度自适应
        scrollView.setLayoutParams(layoutParams);

        LinearLayout linearLayout = new LinearLayout(context);
        // The shared layout parameters make the column fill the width and wrap its height inside
        // the scroll view.
        scrollView.addView(linearLayout, layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);//设置线性布局方向为垂直
        linearLayout.addView(textField, layoutParams);//把文本类加入布局
        if( items != null && items.length > 0 ) {//如果存在items列表
            SpinnerSelectionListener onItemSelectedListener = new SpinnerSelectionListener(this);
            spinner = new SelectableSpinner(this
                    ,context, onItemSelectedListener);
            linearLayout.addView(spinner,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    context,android.R.layout.simple_list_item_1, items);
            arrayAdapter.setDropDownViewResource(
                    android.R.layout.simple_spinner_dropdown_item);
            
            spinner.setAdapter(arrayAdapter);
            // Starting unfocusable lets SpinnerSelectionListener ignore the first selection event,
            // so the prefilled text is not overwritten with item 0.
            spinner.setFocusable(false);
            spinner.setOnItemSelectedListener(onItemSelectedListener);
        }
        AlertDialog.Builder alertDialogBuilder 
            = new AlertDialog.Builder(context);//警戒对话框构造
        alertDialogBuilder.setTitle(getHint());//设置头＝获取的提示文本
        alertDialogBuilder.setView(scrollView);//设置对话框的内容视图
        alertDialogBuilder.setPositiveButton(okLabel,
                new ConfirmClickListener(this));//设置确认按钮点中事件监听
        alertDialogBuilder.setNegativeButton(cancelLabel,
                new CancelClickListener(this));//设置取消按钮点中事件监听
        alertDialogBuilder.setOnCancelListener(new CancelListener(this));//设置取消监听（如点击对话框以外区域）
        
        Dialog alertDialog = alertDialogBuilder.create();//创建窗对话框
        WindowManager.LayoutParams layoutParams2 = new WindowManager.LayoutParams();//窗口管理者布局参数
        layoutParams2.copyFrom(alertDialog.getWindow().getAttributes());//复制对话框窗口的当前属性
        layoutParams2.width = width2;
        layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        try {
            // Without a spinner, a tap is sent to the field once the dialog shows.
            if( spinner == null ) {
                //没有下拉列表时，显示后自动点击输入框
                alertDialog.setOnShowListener(new ShowListener(this));
            }
            alertDialog.show();//show出来
        } catch( Exception e ) {
            new CancelListener(this).onCancel(alertDialog);
            return;
        }
        //再把警告对话框再次设置属性
        alertDialog.getWindow().setAttributes(layoutParams2);
        return;
    }
}
