/*
 * decode() turns just 3 values and seed 5774 into 3 bytes with StringDecoder.decode, stored back
 * to front.
 */
package app.strings;

public final class EncodedStringAr {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringAr() {
        this.encodedChars = new int[] { -18170, -19868, -24386 };
        this.seed = 5774;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
