/*
 * decode() turns 12 values and seed 13470 into 12 bytes with StringDecoder.decode; value 2 lands
 * at byte 9.
 */
package app.strings;

public final class EncodedStringBw {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringBw() {
        this.encodedChars = new int[] { -12140, -16685, 12205, 410, 2047, -17404, -5500, -2037, 6871, -10442, -12223, -16762 };
        this.seed = 13470;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
