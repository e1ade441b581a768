package app.strings;

import app.imageloader.AppUtils;
import app.imageloader.Decryptor;
import app.ui.GameState;
import junit.framework.Assert;

public final class EncodedTextFifth {
    private final String lookupKey = "a47969e895af8f9789572a58ab698ecc";
    /**
     * Integer division with 44648 maps decrypted values 0–44647 to chunk 0 and 89296 to chunk 2.
     * Values of 446480 or more fall past the ten chunks.
     */
    private final int divisor = 44648;
    private final String[] chunks = {
        "502a114b349895cdb821866027c4c4e1d743dbba8ff16917271722132a",
        "a994cb32147ad91c6490aa435a11a66426be45e69a8061745055a6fb17e8e00",
        "6b9f5cd81d23a06093f89989cb8419d02031b1e0d9a182029051fd34177",
        "a41074f58d54f03e3bd88036a38e33e56f16895aaa5a093d548566e9ce966",
        "651b158b850eb9725b308f07c05f23f6632573eb0f72ab17fa0316706dcd4",
        "0214d6b6d4a447d63f9d519f06c835fd5b5ff439a9e3f00a318869114027f831",
        "7097d3ffff8d0932179477e5f57c3f62ab516d1da4bcfba010e1e9e271a",
        "ca1af85d6f191050d9597cf2c384b5effc689af02ccfe5d421564445b8e99100",
        "8b149af257d2f9a5f8b17bf60a9ceb91792ef741e0346ad40d7af5dbbd837",
        "c4a6b20d843862991f162e92b89cc7f7cdc1c1d21756e7016313d657fe56"
    };

    public final String decode(){
        // GameState.cipherKey and cipherIv must be set before this runs, because a new Decryptor
        // is built on every call.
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
            // Failures in parsing, indexing or decrypting all end here, and assertFalse(true)
            // always throws an Error out of decode().
            Assert.assertFalse(true);
            result = "";
        }
        return result;
    }
}
