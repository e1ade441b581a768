/*
 * Builds its string afresh on each decode() call from 13 values and seed 26204 through
 * StringDecoder.decode, which reverses their order while shifting each one.
 */
package app.strings;

public final class EncodedStringAd {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringAd() {
        this.encodedChars = new int[] { 2294, 589, -3955, 24950, 13132, 14744, -4735, 7223, 10707, 19602, 2270, 588, -3992 };
        this.seed = 26204;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
