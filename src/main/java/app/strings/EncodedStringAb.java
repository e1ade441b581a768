/*
 * Each decode() call passes seed 1682 and the 13 values to StringDecoder.decode, which writes them
 * into a 13-byte array back to front; value 0 lands in byte 12.
 */
package app.strings;

public final class EncodedStringAb {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringAb() {
        this.encodedChars = new int[] { -22249, -23930, -28486, 415, -11366, -9785, -29257, -17299, -13815, -4920, -22252, -23934, -28514 };
        this.seed = 1682;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
