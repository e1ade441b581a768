/*
 * Fifteen values under seed 8418 become 15 bytes in reverse via StringDecoder.decode each time
 * decode() runs; value 5 lands at byte 9.
 */
package app.strings;

public final class EncodedStringAx {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringAx() {
        this.encodedChars = new int[] { -7137, 1827, -15496, -17198, -21746, 7084, -4640, -3010, -22521, -10560, -7088, 1834, -15508, -17189, -21732 };
        this.seed = 8418;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
