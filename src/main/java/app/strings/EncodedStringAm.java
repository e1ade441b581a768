/*
 * decode() turns 9 values and seed 31951 into 9 bytes via StringDecoder.decode, last value first,
 * with no result cached.
 */
package app.strings;

public final class EncodedStringAm {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringAm() {
        this.encodedChars = new int[] { 18903, 20515, 1090, 12980, 16378, 25319, 7985, 6291, 1756 };
        this.seed = 31951;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
