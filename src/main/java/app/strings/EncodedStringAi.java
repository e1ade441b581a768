/*
 * decode() rebuilds a 31-byte string through StringDecoder.decode with seed 4426; the key table
 * has ten entries, so key positions repeat every ten bytes and bytes 30 and 0 both use
 * keyTable[0].
 */
package app.strings;

public final class EncodedStringAi {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringAi() {
        this.encodedChars = new int[] { -25788, 3111, -8688, -7070, -26495, -14608, -11131, -2226, -19551, -21243, -25784, 3115, -8688, -7064, -26492, -14561, -11126, -2220, -19555, -21249, -25791, 3112, -8686, -7070, -26494, -14604, -11126, -2217, -19554, -21245, -25789 };
        this.seed = 4426;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
