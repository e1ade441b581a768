/*
 * On every decode() call StringDecoder.decode reverses these 31 values into bytes, value 1 going
 * to byte 29 with keyTable[9] added and seed 14189 subtracted.
 */
package app.strings;

public final class EncodedStringAl {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringAl() {
        this.encodedChars = new int[] { -16020, 12879, 1074, 2693, -16734, -4836, -1364, 7541, -9794, -11486, -16022, 12876, 1072, 2701, -16725, -4798, -1363, 7543, -9791, -11482, -16028, 12872, 1072, 2695, -16728, -4836, -1366, 7545, -9789, -11487, -16020 };
        this.seed = 14189;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
