/*
 * decode() yields a string built from 18 bytes: StringDecoder.decode maps value i to byte 17-i, so
 * value 0 uses keyTable[7] and value 17 uses keyTable[0].
 */
package app.strings;

public final class EncodedStringAe {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringAe() {
        this.encodedChars = new int[] { 11569, -7873, 4023, 7500, 16394, -947, -2697, -7152, 21746, 9929, 11537, -7942, 4016, 7500, 16395, -937, -2619, -7199 };
        this.seed = 22997;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
