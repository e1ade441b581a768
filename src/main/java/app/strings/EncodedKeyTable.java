package app.strings;

public final class EncodedKeyTable {
    private int[] keyBytes = new int[]{
        114, -19311, -7429, -3952,
        4960, -12370, -14066, -18609,
        10286, -1515, 107, -19315,
        -7422, -3951, 4955, -12378,
        -14070, -18608, 10290, -1513,
        115, -19310, -7427, -3949,
        4954, -12378, -14071, -18616,
        10336, -1448, 172, -19322,
        -7366, -3889, 5001, -12382,
        -14025, -18562
    };
    private int keySeed = 11604;

    /**
     * Every call decodes again from keySeed and keyBytes, and this class caches no result.
     */
    public final String decodeText(){
        return StringDecoder.decode(keySeed, keyBytes);
    }
}
