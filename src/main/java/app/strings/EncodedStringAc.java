/*
 * decode() hands seed 7264 and 11 values to StringDecoder.decode; the 11 bytes come out reversed,
 * value 10 becoming byte 0 with keyTable[0] added.
 */
package app.strings;

public final class EncodedStringAc {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringAc() {
        this.encodedChars = new int[] { -22889, 6009, -5801, -4197, -23675, -11717, -8233, 662, -16670, -18352, -22932 };
        this.seed = 7264;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
