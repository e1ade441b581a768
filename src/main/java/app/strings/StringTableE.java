/*
 * Rebuilds one plain string from ten encrypted parts: decode decrypts indexKey with the GameState
 * key and IV, parses it as a decimal int, divides it by divisor and decrypts the part at that
 * position. The constructor stores only the inputs, so every call decrypts afresh.
 */
package app.strings;

import app.imageloader.AppUtils;
import app.imageloader.Decryptor;
import app.ui.GameState;
import junit.framework.Assert;

public final class StringTableE {
    private final String indexKey;
    /**
     * Each part covers 14380 index values: 0 to 14379 picks part 0, 28760 picks part 2, and the
     * highest value in range is 143799.
     */
    private final int divisor;
    private final String[] encodedParts;

    public StringTableE() {
        indexKey = "85fa0c9b99f4962a50d42b0adfd434cb";
        divisor = 14380;
        encodedParts = new String[]{
            "81c55f856b2a40b23f88f2996bdd5db5052e1bc5d966f7a292438fbd81b8",
            "9d5ec221ae61eb569ddf4232752ce8328a70045c9ac5905fd7c5c50d2ad6e",
            "115fae455811d298f3e99b5463fb57874a8f4d3069310d1cb3f103c5b",
            "2de701f1ac599774f9245bbf05276e4c9c85dd20afa2732a448ca4f65b0d",
            "c1f8fd065609aa48eb93a4310a13a7998563d4985c8c6e0d5e08233fdcd",
            "4778c88e386787ecc1e4ef03c903360af43a70f2cb6004f9b9b973b0640dd093",
            "50813cd6540476637e8bbec4d7007ab8973675cff5fd6dc4ade00c656bee2",
            "6d0aaf729738e1c1a0d70c8556d9237ec56decef93374fb46fd2c2cd9294",
            "f01b8b97427494923eba3b7e8a7964da8ebe35640203997a640097a6cf81",
            "da3ee339539fed147c341f1710e98fd2d163358691bcf1df1d748737"
        };
    }

    public final String decode() {
        Decryptor decryptor = new Decryptor(GameState.cipherKey, GameState.cipherIv);
        String result;
        try {
            // The decrypted index divided by the divisor selects the part to decrypt
            int idx = Integer.parseInt(new String(decryptor.decrypt(indexKey)));
            // The decrypted bytes become text through the platform default charset.
            result = new String(decryptor.decrypt(encodedParts[idx / divisor]));
        } catch (Exception e) {
            // Failures of decryption, parsing or array indexing all arrive here, and
            // Assert.assertFalse(true) throws AssertionFailedError out of decode.
            if (AppUtils.debug) e.printStackTrace();
            Assert.assertFalse(true);
            result = "";
        }
        return result;
    }
}
