/*
 * decode() hands 14 values and seed 15231 to StringDecoder.decode; value i fills byte 13-i, so
 * value 0 takes keyTable[3].
 */
package app.strings;

public final class EncodedStringBo {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringBo() {
        this.encodedChars = new int[] { 8647, -8699, -10387, -14926, 13962, 2181, 3788, -15632, -3748, -263, 8642, -8697, -10462, -15001 };
        this.seed = 15231;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
