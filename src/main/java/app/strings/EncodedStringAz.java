/*
 * decode() rebuilds a 60-byte string with StringDecoder.decode and seed 24001 on each call. With
 * 60 bytes and ten key entries, each key entry serves exactly six byte positions; value i goes to
 * byte 59-i, so value 0 uses keyTable[9].
 */
package app.strings;

public final class EncodedStringAz {
    private int[] encodedChars;
    private int seed;
    
    public EncodedStringAz() {
        this.encodedChars = new int[] { 22713, 10939, 12510, -6885, 5034, 8498, 17418, 86, -1622, -6183, 22685, 10946, 12510, -6888, 5024, 8462, 17388, 37, -1650, -6145, 22701, 10948, 12546, -6888, 4971, 8464, 17368, 50, -1635, -6175, 22701, 10938, 12511, -6852, 4989, 8500, 17368, 39, -1660, -6175, 22756, 10889, 12506, -6925, 5027, 8515, 17408, 25, -1603, -6163, 22749, 10916, 12546, -6859, 5006, 8471, 17370, 74, -1619, -6182 };
        this.seed = 24001;
    }
    
    public final String decode() {
        return StringDecoder.decode(this.seed, this.encodedChars);
    }
}
