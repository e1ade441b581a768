/*
 * decode() feeds five values and seed 647 to StringDecoder.decode, which stores value i at byte
 * 4-i.
 */
package app.strings;

public final class EncodedStringBe {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringBe() {
        this.encodedChars = new int[] { -14910, -5953, -23287, -25046, -29585 };
        this.seed = 647;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
