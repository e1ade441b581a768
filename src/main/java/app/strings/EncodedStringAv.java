/*
 * StringDecoder.decode turns seed 28301 and 13 values into a reversed byte array each time
 * decode() is called, value 0 using keyTable[2].
 */
package app.strings;

public final class EncodedStringAv {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringAv() {
        this.encodedChars = new int[] { 4344, 2652, -1877, 27019, 15237, 16803, -2556, 9330, 12812, 21700, 4371, 2693, -1899 };
        this.seed = 28301;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
