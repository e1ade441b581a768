/*
 * Each decode() call sends seed 3482 and 20 values through StringDecoder.decode; value i becomes
 * byte 19-i, so values 9 and 19 both use keyTable[0].
 */
package app.strings;

public final class EncodedStringBb {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringBb() {
        this.encodedChars = new int[] { 2166, -9585, -7945, -27384, -15501, -12034, -3129, -20483, -22128, -26728, 2234, -9613, -7997, -27417, -15531, -12071, -3169, -20434, -22178, -26712 };
        this.seed = 3482;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
