/*
 * decode() turns seven values and seed 20641 into seven bytes with StringDecoder.decode, value 0
 * ending at byte 6.
 */
package app.strings;

public final class EncodedStringBm {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringBm() {
        this.encodedChars = new int[] { -10280, 1668, 5153, 14051, -3289, -5052, -9591 };
        this.seed = 20641;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
