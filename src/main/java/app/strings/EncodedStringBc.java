/*
 * decode() turns eight values and seed 24489 into eight bytes via StringDecoder.decode, value 7
 * becoming byte 0.
 */
package app.strings;

public final class EncodedStringBc {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringBc() {
        this.encodedChars = new int[] { 13066, -6374, 5517, 8995, 17821, 556, -1136, -5689 };
        this.seed = 24489;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
