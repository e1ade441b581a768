package app.ui2;

/**
 * 文本监听，需实现两个函数onConfirmed和onCancelled
 */
public interface TextListener {
    /**
     * 确定事件的action
     * @param textButton 触发确定事件的按钮
     */
    void onConfirmed(TextButton textButton);

    /**
     * 取消事件的action
     * @param textButton 触发取消事件的按钮
     */
    void onCancelled(TextButton textButton);
}
