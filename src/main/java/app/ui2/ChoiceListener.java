package app.ui2;

/** 选项监听 */
public interface ChoiceListener {
    /**
     * 点击事件监听
     * @param which 是第几个被选中的ChoiceDialog的选项
     */
    void onChoiceSelected(int which);
}
