/*
 * Rebuilds one plain string from ten encrypted parts: decode decrypts indexKey with the GameState
 * key and IV, parses it as an int, divides it by divisor and decrypts that part each time it is
 * called.
 */
package app.strings;

import app.imageloader.AppUtils;
import app.imageloader.Decryptor;
import app.ui.GameState;
import junit.framework.Assert;

public final class StringTableG {
    private final String indexKey;
    /**
     * Integer division by 57927 sends 0 to 57926 to part 0 and 57927 to part 1; the highest index
     * in range is 579269.
     */
    private final int divisor;
    private final String[] encodedParts;

    public StringTableG() {
        indexKey = "c16366740c04f000b7afad720aee56c3";
        divisor = 57927;
        encodedParts = new String[]{
            "d00b7caf065332b6fc22297ed1a",
            "1c08b1551d6d250cea9ae7b9cab3e51a",
            "f508367ea67e10ed16d9901700e57e9",
            "405f7ce7324012649bc911d0e59299",
            "728c8863266d564e9933c8f376bb9b2",
            "9997abbbe41493b1aebaf2667aac",
            "978952e12fe40327841679475482fff",
            "6a5800fa73e1cbf44a51aca9c7d927",
            "230ea5d8bec44998f7709113cade4a36",
            "c3990faccf9dcd118976f52ce01a02a"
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
            // Decryption, parse and range failures arrive here, and Assert.assertFalse(true)
            // throws AssertionFailedError out of decode.
            if (AppUtils.debug) e.printStackTrace();
            Assert.assertFalse(true);
            result = "";
        }
        return result;
    }
}
