/*
 * decode() gets a 12-byte reversed array from StringDecoder.decode for seed 7820; value 0 lands in
 * byte 11 and uses keyTable[1].
 */
package app.strings;

public final class EncodedStringAq {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringAq() {
        this.encodedChars = new int[] { -17790, -22330, 6551, -5250, -3624, -23054, -11151, -7671, 1186, -16095, -17805, -22374 };
        this.seed = 7820;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
