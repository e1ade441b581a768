/*
 * decode() gets six bytes from StringDecoder.decode for seed 4251, storing value i at byte 5-i.
 */
package app.strings;

public final class EncodedStringBs {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringBs() {
        this.encodedChars = new int[] { -14719, -11243, -2345, -19665, -21442, -25981 };
        this.seed = 4251;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
