/*
 * Eight values and seed 16419 are reversed into eight bytes by StringDecoder.decode whenever
 * decode() runs.
 */
package app.strings;

public final class EncodedStringBt {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringBt() {
        this.encodedChars = new int[] { 4996, -14441, -2557, 926, 9816, -7496, -9274, -13813 };
        this.seed = 16419;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
