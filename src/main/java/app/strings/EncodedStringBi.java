/*
 * decode() passes six values and seed 4806 to StringDecoder.decode; value 0 becomes byte 5,
 * shifted by keyTable[5].
 */
package app.strings;

public final class EncodedStringBi {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringBi() {
        this.encodedChars = new int[] { -14227, -10754, -1794, -19128, -20887, -25426 };
        this.seed = 4806;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
