/*
 * decode() asks StringDecoder.decode to rebuild 17 values under seed 28678; value i becomes byte
 * 16-i, shifted by keyTable[(16-i) % 10].
 */
package app.strings;

public final class EncodedStringAg {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringAg() {
        this.encodedChars = new int[] { -2177, 9706, 13174, 22087, 4768, 3049, -1507, 27410, 15610, 17221, -2261, 9697, 13181, 22076, 4744, 3062, -1518 };
        this.seed = 28678;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
