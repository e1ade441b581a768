package app.ui2;

/**
 * 触摸事件监听
 */
public interface TouchListener {
    /**
     * 触摸选中了某一node
     * @param touchable 被触摸的node
     */
    void onTouched(Touchable touchable);
}
