/*
 * Thirteen values and seed 26249 pass to StringDecoder.decode on each decode() call; value 0 fills
 * byte 12, offset by keyTable[2].
 */
package app.strings;

public final class EncodedStringAp {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringAp() {
        this.encodedChars = new int[] { 2271, 573, -3970, 24936, 13136, 14754, -4676, 7215, 10694, 19595, 2267, 572, -3966 };
        this.seed = 26249;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
