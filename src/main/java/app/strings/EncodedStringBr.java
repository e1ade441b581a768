/*
 * Nine values and seed 9899 pass to StringDecoder.decode on each decode() call; value 8 becomes
 * byte 0 with keyTable[0].
 */
package app.strings;

public final class EncodedStringBr {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringBr() {
        this.encodedChars = new int[] { -3169, -1530, -20975, -9082, -5598, 3300, -14018, -15794, -20333 };
        this.seed = 9899;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
