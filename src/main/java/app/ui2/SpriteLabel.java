package app.ui2;

/**
 * Text node that shows the frame rate GlSurfaceRenderer measures.
 */
public class SpriteLabel extends TextSprite {

    /**
     * @param fps frames counted in the last window of about one second.
     */
    public void setFrame(int fps) {
        setText(Integer.toString(fps));
    }
}
