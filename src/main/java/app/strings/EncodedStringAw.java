/*
 * decode() yields a string from 14 values and seed 5549; StringDecoder.decode places value i at
 * byte 13-i, so value 3 uses keyTable[0].
 */
package app.strings;

public final class EncodedStringAw {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringAw() {
        this.encodedChars = new int[] { -1054, -18366, -20076, -24618, 4215, -7509, -5879, -25390, -13429, -9957, -1035, -18377, -20058, -24601 };
        this.seed = 5549;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
