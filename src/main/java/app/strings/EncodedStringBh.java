/*
 * Every decode() call rebuilds five bytes from these values and seed 5458 using
 * StringDecoder.decode, last value first.
 */
package app.strings;

public final class EncodedStringBh {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringBh() {
        this.encodedChars = new int[] { -10096, -1142, -18476, -20235, -24774 };
        this.seed = 5458;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
