package app.ui2;

/**
 * Where TileRenderer finds its cells in the digit bitmap. Every cell is digitWidth by
 * digitHeight; lead* is the lead tile, digits* the first digit of the strip, and the flipped*
 * set is used for negative values. horizontal strips run along x, others along y.
 */
public class DigitMetrics {
    public int digitWidth;
    public int digitHeight;
    public int spacing;
    public int leadX;
    public int leadY;
    public int digitsX;
    public int digitsY;
    public int flippedLeadX;
    public int flippedLeadY;
    public int flippedDigitsX;
    public int flippedDigitsY;
    public boolean horizontal;
}
