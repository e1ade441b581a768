/*
 * Five values with seed 26036 become five reversed bytes through StringDecoder.decode on every
 * decode() call.
 */
package app.strings;

public final class EncodedStringBf {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringBf() {
        this.encodedChars = new int[] { 10480, 19436, 2102, 343, -4196 };
        this.seed = 26036;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
