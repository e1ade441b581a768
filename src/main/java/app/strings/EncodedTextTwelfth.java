package app.strings;

import app.imageloader.AppUtils;
import app.imageloader.Decryptor;
import app.ui.GameState;
import junit.framework.Assert;

public final class EncodedTextTwelfth {
    /**
     * EncodedTextThird and EncodedTextEleventh use the same lookupKey. The divisors differ, so one
     * decrypted value picks a different chunk here.
     */
    private final String lookupKey = "398436c54f21d9568e36337fb6190be2";
    /**
     * Integer division with 92087 maps 0–92086 to chunk 0 and 184174 to chunk 2. Values of 920870
     * or more fall past the array.
     */
    private final int divisor = 92087;
    private final String[] chunks = {
        "2523affbe9c7cf4ac6f18f142ec7c1ea",
        "1163a04fe3b6dc8c255e403b4da9a0",
        "4d67c41aa1112d88b82f93a206600",
        "d6d9355fcfeb963c38d9d671e7fc1ce",
        "cea804fd41189a85647edbfa844ebea",
        "2c630e82277d973d2143059c895254",
        "b651ec31605a78acad5f0260250b383c",
        "c73bd5f80e9b8423e5f722c79b7c71",
        "26822ce083af188bfeb08c3b491e05",
        "f328e0717037d76b7429dbecb51d07"
    };

    public final String decode(){
        Decryptor decryptor = new Decryptor(GameState.cipherKey, GameState.cipherIv);
        String result = "";
        try {
            String key = new String(decryptor.decrypt(lookupKey));
            int index = Integer.parseInt(key);
            // the decrypted lookup key divided by the divisor selects the chunk to decrypt
            String chunk = chunks[index / divisor];
            result = new String(decryptor.decrypt(chunk));
        } catch (Exception exception) {
            if (AppUtils.debug){
                exception.printStackTrace();
            }
            // Every failure ends here, and assertFalse(true) always throws an Error out of
            // decode().
            Assert.assertFalse(true);
            result = "";
        }
        return result;
    }
}
