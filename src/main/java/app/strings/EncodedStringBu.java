/*
 * decode() sends 12 values and seed 25493 to StringDecoder.decode; value 0 lands at byte 11 and
 * uses keyTable[1].
 */
package app.strings;

public final class EncodedStringBu {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringBu() {
        this.encodedChars = new int[] { -117, -4671, 24235, 12432, 14046, -5359, 6527, 10003, 18894, 1578, -200, -4739 };
        this.seed = 25493;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
