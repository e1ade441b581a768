/*
 * decode() builds 9 bytes from these values and seed 1840 through StringDecoder.decode, with value
 * 0 ending up as byte 8.
 */
package app.strings;

public final class EncodedStringAu {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringAu() {
        this.encodedChars = new int[] { -11261, -9639, -29099, -17133, -13654, -4760, -22081, -23789, -28343 };
        this.seed = 1840;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
