/*
 * decode() builds an 11-byte string with StringDecoder.decode and seed 9233; value 0 lands at byte
 * 10 and wraps to keyTable[0].
 */
package app.strings;

public final class EncodedStringBk {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringBk() {
        this.encodedChars = new int[] { -20916, 7982, -3839, -2212, -21638, -9752, -6261, 2647, -14700, -16460, -20999 };
        this.seed = 9233;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
