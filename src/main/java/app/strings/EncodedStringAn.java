/*
 * StringDecoder.decode receives seed 16190 and these 13 values whenever decode() runs, storing
 * value i at byte 12-i after shifting it.
 */
package app.strings;

public final class EncodedStringAn {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringAn() {
        this.encodedChars = new int[] { -7788, -9491, -14025, 14877, 3076, 4697, -14724, -2839, 636, 9540, -7796, -9471, -13990 };
        this.seed = 16190;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
