/*
 * decode() returns StringDecoder.decode's result for seed 21981 and five values; value 0 fills
 * byte 4 with keyTable[4].
 */
package app.strings;

public final class EncodedStringBg {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringBg() {
        this.encodedChars = new int[] { 6426, 15381, -1953, -3712, -8251 };
        this.seed = 21981;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
