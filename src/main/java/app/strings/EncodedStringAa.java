/*
 * decode() turns these 19 values into 19 bytes on every call via StringDecoder.decode: value i,
 * minus seed 9460, plus keyTable[(18-i) % 10], becomes byte 18-i.
 */
package app.strings;

public final class EncodedStringAa {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringAa() {
        this.encodedChars = new int[] { -3593, -1983, -21403, -9514, -6048, 2847, -14470, -16158, -20702, 8205, -3598, -2013, -21479, -9521, -6037, 2858, -14474, -16156, -20736 };
        this.seed = 9460;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
