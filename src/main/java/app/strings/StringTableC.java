/*
 * Rebuilds one plain string from ten encrypted parts: decode decrypts indexKey with the GameState
 * key and IV, parses it as a decimal int, divides it by divisor and decrypts the selected part.
 * Each call repeats the whole decryption, since the constructor only stores the inputs.
 */
package app.strings;

import app.imageloader.AppUtils;
import app.imageloader.Decryptor;
import app.ui.GameState;
import junit.framework.Assert;

public final class StringTableC {
    private final String indexKey;
    /**
     * Dividing by 57941 maps index values to parts: 57940 gives part 0, 57941 gives part 1, and
     * the highest value still in range is 579409.
     */
    private final int divisor;
    private final String[] encodedParts;

    public StringTableC() {
        indexKey = "c345e44f9f3034ced23ae3d3e3cfb906";
        divisor = 57941;
        encodedParts = new String[]{
            "9fa8ba32c0dbfef0b81c55f856b2a40b23f88f2996bdd5db5052e1bc5d96",
            "6f7a292438fbd81b89d5ec221ae61eb569ddf4232752ce8328a70045c9a",
            "c5905fd7c5c50d2ad6e115fae455811d298f3e99b5463fb57874a8f4d306",
            "d74dceeddbc187fef643e6446c30b77c3dda2d5b90b292ce6292d46eeceab2f5",
            "fa2732a448ca4f65b0dc1f8fd065609aa48eb93a4310a13a7998563d4985",
            "c8c6e0d5e08233fdcddd7050b299403493447a663cabb994968da9f954879",
            "0fde0772ecce8090a13250813cd6540476637e8bbec4d7007ab8973675cff5",
            "fd6dc4ade00c656bee26d0aaf729738e1c1a0d70c8556d9237ec56decef9",
            "3374fb46fd2c2cd9294f01b8b97427494923eba3b7e8a7964da8ebe3564",
            "0203997a640097a6cf81da3ee339539fed147c341f1710e98fd2d163358"
        };
    }

    public final String decode() {
        Decryptor decryptor = new Decryptor(GameState.cipherKey, GameState.cipherIv);
        String result;
        try {
            // The decrypted index divided by the divisor selects the part to decrypt
            int idx = Integer.parseInt(new String(decryptor.decrypt(indexKey)));
            // Bytes are turned into text with the platform default charset.
            result = new String(decryptor.decrypt(encodedParts[idx / divisor]));
        } catch (Exception e) {
            // Parse, range and decryption failures all reach here; Assert.assertFalse(true) throws
            // AssertionFailedError, so decode reports them as an error.
            if (AppUtils.debug) e.printStackTrace();
            Assert.assertFalse(true);
            result = "";
        }
        return result;
    }
}
