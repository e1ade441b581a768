/*
 * Thirty-one values and seed 14641 go to StringDecoder.decode on each decode() call; value 0 lands
 * in byte 30 and value 30 in byte 0, each shifted by keyTable at its byte index mod 10.
 */
package app.strings;

public final class EncodedStringAj {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringAj() {
        this.encodedChars = new int[] { -15576, 13324, 1526, 3148, -16275, -4388, -915, 7998, -9338, -11037, -15576, 13328, 1524, 3153, -16273, -4346, -911, 7995, -9339, -11030, -15576, 13324, 1524, 3147, -16276, -4384, -914, 7997, -9337, -11035, -15568 };
        this.seed = 14641;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
