package app.strings;

public final class StringDecoder {
    public static final int[] keyTable;
    
    /**
     * n must be non-negative; a negative n gives a negative remainder and an out-of-range index.
     */
    protected static final int keyAt(final int n) {
        return StringDecoder.keyTable[n % StringDecoder.keyTable.length];
    }
    
    // Rebuilds the bytes in reverse order, shifting each by the seed and the rotating key table
    protected static final String decode(final int n, final int[] array) {
        final int length = array.length;
        final byte[] array2 = new byte[length];
        for (int i = 0; i < length; ++i) {
            // The key index is the output position, not the input index; the byte cast keeps only
            // the low 8 bits.
            array2[length - i - 1] = (byte)(array[i] - n + keyAt(length - i - 1));
        }
        return new String(array2);
    }
    
    static {
        keyTable = new int[] { 30265, 25726, 24031, 6700, 15605, 19082, 30971, 11544, 13169, 1366 };
    }
}
