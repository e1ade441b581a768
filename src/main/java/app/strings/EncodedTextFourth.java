package app.strings;

import app.imageloader.AppUtils;
import app.imageloader.Decryptor;
import app.ui.GameState;
import junit.framework.Assert;

public final class EncodedTextFourth {
    private final String lookupKey = "5830f0dde7243753d0cb42c2c020b274";
    /**
     * Integer division with 77318 maps decrypted values 0–77317 to chunk 0 and 154636 to chunk 2.
     * Values of 773180 or more fall past the ten chunks.
     */
    private final int divisor = 77318;
    private final String[] chunks = {
        "12667bcdeb2e996510e89567924a3c71e24a5a6e457bd12f579ba34c1559",
        "c625e87454fcadcadbb23f4e5444dd0506e912af8dae7ad5856ec046dae6b2f",
        "d17c20b562aff865dcd6f0bdaed6f623860a626b248e14153d7f71d1498c",
        "743b17ef9e8bca9458515ba36fd097c97fc32ab54f6f035ba04a5135debf41",
        "9825abf79bf84436a254d02a852b0d6ff48a7dcd677b088a3424f5219daf",
        "23412b778ec4bc78c470b7f97a5d417ce8ae42c11b2f76b4efbb79f1ee264",
        "97b3cd1a823e4b39ebd20a4267ac2402b8d3ece73ea1c2da65ee96e3093bfaf8",
        "e258447012b0cc573b19f024f75d90b240886ae2f177fc2303515dcf62e3688",
        "eafaeb020627032c4615bdcf5c243ec1b9baa995763ae2e0bf978214e5",
        "906e7f79b7adcb36a5fcd6f93856c5d3ca6282f4b9b619339f8209c5f8aab"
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
