/*
 * A touchable box with a child TextSprite label that shows its text, or its hint while the text is
 * empty. The label is grey for the hint, dots for a password, and in the text colour otherwise.
 * Subclasses open dialogs and call notifyConfirmed or notifyCancelled, which forward to an
 * optional TextListener. Every text change goes through updateText, so the stored text and the
 * shown label stay in step.
 */
package app.ui2;

import android.graphics.Rect;
import android.graphics.Typeface;

/** 文本按钮，继承于Touchable，负责操作文本 */
public class TextButton extends Touchable {

    private TextListener listener = null;//文本监听
    private TextSprite label = null;//文本精灵
    private String text = "";
    private String hint = "";
    private int textColor = 0xFF000000; //黑色
    private int hintColor = 0xFF888888; //灰色
    private boolean password = false;//是否为密码

    public TextButton(Rect bounds, TextureCache proxy) {
        super(bounds, proxy);//调用父构造，重置边界
        // The label fills the button, is anchored at its left middle and sits at half the height,
        // so text is vertically centred at the left edge.
        label = new TextSprite("", new Rect(0, 0, bounds.width(), bounds.height()), proxy);
        label.setAnchor(0, 0.5f);
        label.setPosition(0, bounds.height() / 2);
        addChild(label);
    }
    /**
     * The stored text is always the real value; only the label shows the masked or hint version.
     */
    private void updateText( String text ) {
        String temp;
        if( text.length() != 0 ) {
            temp = text;
        } else {            
            temp = hint;
        }
        // Hint colour is used only when the text is empty and a hint exists; an empty text with no
        // hint uses the text colour.
        if( text.length() == 0 && hint.length() != 0 ) {
            label.setColor(hintColor);
        } else {
            label.setColor(textColor);
        }
        // A password shows one dot per character, so "abc" becomes "●●●"; an empty password still
        // shows the hint unmasked.
        if( password == true && text.length() != 0 ) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.ensureCapacity(text.length());
            for( int i = 0 ; i < text.length() ; i++ ) {
                stringBuilder.append("●");
            }
            temp = stringBuilder.toString();
        }
        this.text = text;
        label.setText(temp);
    }
    public void setTextSize(float f) {
        label.setTextSize(f);
    }
    @Override
    public void setProxy(TextureCache proxy) {
        super.setProxy(proxy);
        // The base constructor calls setProxy before the label exists, hence the null check.
        if( label != null ) {
            label.setProxy(proxy);
        }
    }

    public void setListener(TextListener textListener) {
        listener = textListener;
    }

    public void setText(String text) {
        updateText(text);
    }

    public void setWrap(boolean wrap, float width) {
        label.setWrap(wrap, width);
    }

    public void setFont(Typeface font) {
        label.setTypeface(font);
    }

    public void setHint(String hint) {
        this.hint = hint;
        // The hint is shown through updateText with the current text, so a new hint appears at
        // once while the text is empty.
        updateText(text);
    }
    
    public void setPassword( boolean bpass ) {
        password = bpass;
        // update text now
        if( text.length() != 0 ) {
            updateText(text);
        }
    }
    
    public void setTextColor( int textColor ) {
        this.textColor = textColor;
        // With empty text the label shows the hint in hint colour, so the new colour waits for the
        // next non-empty setText.
        if( text.length() != 0 ) {
            label.setColor(this.textColor);
        }
    }

    public String getText() {
        return text;
    }

    public String getHint() {
        return hint;
    }
    
    public boolean isPassword() {
        return password;
    }
    
    /** 通知文本监听：已点击确定 */
    protected void notifyConfirmed() {
        if( listener != null ) {
            listener.onConfirmed(this);
        }
    }
    /** 通知文本监听：已取消 */
    protected void notifyCancelled() {
        if( listener != null ) {
            listener.onCancelled(this);
        }
    }
}
