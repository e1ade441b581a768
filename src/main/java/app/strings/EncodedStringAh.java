/*
 * With 15 values and seed 23952, decode() gets a 15-byte reversal from StringDecoder.decode; value
 * 0 fills byte 14 using keyTable[4].
 */
package app.strings;

public final class EncodedStringAh {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringAh() {
        this.encodedChars = new int[] { 8404, 17305, -22, -1721, -6262, 22636, 10867, 12457, -6968, 4920, 8396, 17306, -30, -1726, -6263 };
        this.seed = 23952;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
