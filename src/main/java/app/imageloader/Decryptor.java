package app.imageloader;

import java.nio.charset.Charset;

/**
 * Built by the app.strings holders from GameState.cipherKey and cipherIv (or decryptKey and
 * decryptIv). It decrypts nothing: decrypt hands back the bytes of the text it is given, and the
 * key and IV are not used.
 */
public class Decryptor
{
	public Decryptor(String key, String iv)
	{
	}
	
	public byte[] decrypt(String text)
	{
		return text.getBytes(Charset.forName("UTF-8"));
	}
}
