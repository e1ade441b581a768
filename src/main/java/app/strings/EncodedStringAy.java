/*
 * decode() passes these 17 values and seed 708 to StringDecoder.decode, which writes them last
 * value first; value 7 ends at byte 9, shifted by keyTable[9].
 */
package app.strings;

public final class EncodedStringAy {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringAy() {
        this.encodedChars = new int[] { -30162, -18259, -14800, -5891, -23215, -24917, -29443, -626, -12350, -10720, -30231, -18270, -14798, -5876, -23218, -24899, -29442 };
        this.seed = 708;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
