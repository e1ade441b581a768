/*
 * Seed 3144 and 13 values go to StringDecoder.decode on every decode() call; nothing is cached,
 * and the 13 bytes are assembled last value first.
 */
package app.strings;

public final class EncodedStringAf {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringAf() {
        this.encodedChars = new int[] { -20786, -22474, -27018, 1888, -9908, -8314, -27795, -15837, -12353, -3458, -20790, -22472, -27052 };
        this.seed = 3144;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
