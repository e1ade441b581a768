/*
 * Rebuilds one plain string from ten encrypted parts: decode decrypts indexKey with the GameState
 * key and IV, parses it as an int, divides it by divisor and decrypts that part each time.
 */
package app.strings;

import app.imageloader.AppUtils;
import app.imageloader.Decryptor;
import app.ui.GameState;
import junit.framework.Assert;

public final class StringTableK {
    private final String indexKey;
    /**
     * Integer division by 89708 maps 179416 to part 2; only indices from 0 to 897079 stay inside
     * the ten parts.
     */
    private final int divisor;
    private final String[] encodedParts;

    public StringTableK() {
        indexKey = "e841338842b0638cd49330270f8d4446";
        divisor = 89708;
        encodedParts = new String[]{
            "304c43d98495eb45da174bc1df850",
            "95ea9c4f713205509ebe0bf4b5186cd4",
            "752dd2bec9991a5c3d2809baca6206",
            "d3cf768b6f4f9ec43a0438f0814296",
            "6c1cda3832cbfc86a6f6aff5595e6580",
            "9a1cd73e4d29fa5ebc2a1d474b1e",
            "1e78516a3b12c2275ae6b428ae99",
            "d80a16cd1ee1703aff3b3c2eea8a0",
            "c781b0f5d797042eead63065aba006",
            "9e5e310367228ff1fbafa4e2d06ea"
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
            // Every failure reaches here, and Assert.assertFalse(true) throws AssertionFailedError
            // to the caller.
            if (AppUtils.debug) e.printStackTrace();
            Assert.assertFalse(true);
            result = "";
        }
        return result;
    }
}
