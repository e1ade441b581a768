package app.ui2;

/**
 * Target area of a TileRenderer: the digits are placed inside it by gravity.
 */
public class TileBounds {
    public int left;
    public int top;
    public int width;
    public int height;
}
