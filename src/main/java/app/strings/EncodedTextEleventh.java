package app.strings;

import app.imageloader.AppUtils;
import app.imageloader.Decryptor;
import app.ui.GameState;
import junit.framework.Assert;

public final class EncodedTextEleventh {
    /**
     * EncodedTextThird and EncodedTextTwelfth use the same lookupKey. The divisors differ, so one
     * decrypted value picks a different chunk here.
     */
    private final String lookupKey = "398436c54f21d9568e36337fb6190be2";
    /**
     * Integer division with 70573 maps 0–70572 to chunk 0 and 141146 to chunk 2. Values of 705730
     * or more fall past the array.
     */
    private final int divisor = 70573;
    private final String[] chunks = {
        "07e00822f3b2921b9df0194f7f52f6e4",
        "affc0dd2af11e528cbacc0c8c0245b3e",
        "69896f645374c9879b306c578f11078",
        "0b0ca6ecead72bd0e9130b8595ce98",
        "9165d4397fcc013888655170691f49f",
        "ffa4d86ed5b87bae80481c28fc87b",
        "32c9b287118be200ea15a4f2c463d",
        "5bb47277343b142f2a05c80f8e2bd5",
        "6b95085d2dd13c311d51515e3f13553",
        "44c94080c3f292bf483d076b5d916b8"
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
