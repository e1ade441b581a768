/*
 * Rebuilds one plain string from ten encrypted parts: decode decrypts indexKey with the GameState
 * key and IV, parses it as an int, divides it by divisor and decrypts the chosen part on each
 * call.
 */
package app.strings;

import app.imageloader.AppUtils;
import app.imageloader.Decryptor;
import app.ui.GameState;
import junit.framework.Assert;

public final class StringTableJ {
    private final String indexKey;
    /**
     * With 87893, index 87892 picks part 0 and 87893 picks part 1; values above 878929 run past
     * the ten parts.
     */
    private final int divisor;
    private final String[] encodedParts;

    public StringTableJ() {
        indexKey = "22c75410c2fdab199d157617c87ed718";
        divisor = 87893;
        encodedParts = new String[]{
            "d58d454a8a4938ffad227e85f8f3c2eb",
            "2948e2bc1ce8ac17ce085db59b8a1",
            "63fa55f393a9c27b10747305e828234f",
            "9470bf01f119d11bbcff3716a09cbdd0",
            "9aeefe051580c6901e3ff10e4e51d39",
            "661102ff3fcd90fc757571eae4055287",
            "294a0ebf2fe411da281e78d3f1b7ebc",
            "d149ff5504d8e734b58323168078fc6",
            "42fa6e0c0b75431af5c5595b6d866a7",
            "2c019463d77e009594b75852510ceb39"
        };
    }

    public final String decode() {
        Decryptor decryptor = new Decryptor(GameState.cipherKey, GameState.cipherIv);
        String result;
        try {
            // The decrypted index divided by the divisor selects the part to decrypt
            int idx = Integer.parseInt(new String(decryptor.decrypt(indexKey)));
            result = new String(decryptor.decrypt(encodedParts[idx / divisor]));
        } catch (Exception e) {
            // Any exception from decryption, parsing or indexing ends here, and
            // Assert.assertFalse(true) throws AssertionFailedError out of decode.
            if (AppUtils.debug) e.printStackTrace();
            Assert.assertFalse(true);
            result = "";
        }
        return result;
    }
}
