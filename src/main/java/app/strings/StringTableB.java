/*
 * Rebuilds one plain string from ten encrypted parts: decode decrypts indexKey with the key and IV
 * from GameState, parses it as a decimal int, divides it by divisor and decrypts the chosen part.
 * Nothing is cached, so each call decrypts twice again.
 */
package app.strings;

import app.imageloader.AppUtils;
import app.imageloader.Decryptor;
import app.ui.GameState;
import junit.framework.Assert;

public final class StringTableB {
    private final String indexKey;
    /**
     * With 59603, index 0 to 59602 selects part 0 and 119206 selects part 2; anything above 596029
     * falls outside the ten parts.
     */
    private final int divisor;
    private final String[] encodedParts;

    public StringTableB() {
        indexKey = "a353d26a92bb957c102ebf286c9cf3b1";
        divisor = 59603;
        encodedParts = new String[]{
            "318321b264e3d022bda2daffae1cf8c401fde94fb6f576b46d23c29e52f2",
            "35943ff5a455a4d03d5044ec0c2f1f861b2422295903c1784980c41",
            "c021c3379bd5940574386a771a15e13a5748d629e76fe5f07642e85de1a09e19",
            "d336c109ed0cc25e224d187e032ee26198b1022087a1b987c9f14ba778",
            "5fd234440f5db8cfa5a7405a69596d62dced37ec46c4828aebe996d395",
            "51f7311f8d6562b5b8908a0af46429c3c3388440d31f7e5feef4c1aa90642bf",
            "ed74b56073e452fb1903e4198abd18b8739cc952c7ea3e61b1e620e3138d496",
            "f99b22bf1fdcab82fc7d9df9a754b426d81e9931d75cd417a51d2eef5",
            "7b16377de76dbafd6371211bb03b6689c5c2f7bb7e8250fd3285ffa47fcd",
            "552a3f62d2ea8e10e1ec73bf6c2610eece5c7b992a876d8c38303f337126b8f0"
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
            // Any failure of parsing, indexing or decryption lands here, and
            // Assert.assertFalse(true) then throws AssertionFailedError to the caller.
            if (AppUtils.debug) e.printStackTrace();
            Assert.assertFalse(true);
            result = "";
        }
        return result;
    }
}
