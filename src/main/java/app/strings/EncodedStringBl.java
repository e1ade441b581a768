/*
 * Eleven values under seed 14710 are reversed into bytes by StringDecoder.decode on each decode()
 * call; value 10 becomes byte 0 and value 0 byte 10, both using keyTable[0].
 */
package app.strings;

public final class EncodedStringBl {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringBl() {
        this.encodedChars = new int[] { -15444, 13446, 1651, 3271, -16158, -4255, -797, 8111, -9221, -10983, -15522 };
        this.seed = 14710;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
