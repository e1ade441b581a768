/*
 * decode() rebuilds eight bytes from these values and seed 14156 through StringDecoder.decode,
 * value 0 landing at byte 7.
 */
package app.strings;

public final class EncodedStringBq {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringBq() {
        this.encodedChars = new int[] { 2712, -16701, -4829, -1350, 7577, -9766, -11537, -16076 };
        this.seed = 14156;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
