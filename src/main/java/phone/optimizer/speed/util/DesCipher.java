/*
 * Decrypts Base64 text with Triple DES using the key held in a static field, returning null when
 * any step fails.
 */
package phone.optimizer.speed.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.apache.commons.codec.binary.Base64;

public class DesCipher {

	private static String key = "REPLACE_WITH_24_BYTE_KEY";

	// Decrypts Base64-encoded DESede data, returns null on failure
	public static String decrypt(String encData) {

		String returnData = null;
		try {
			// DESedeKeySpec needs at least 24 key bytes; a shorter key throws, and decrypt then
			// returns null.
			byte[] byteKey = 
					key.getBytes("UTF8");
			DESedeKeySpec myKeySpec = 
					new DESedeKeySpec(byteKey);
			SecretKeyFactory mySecretKeyFactory = 
					SecretKeyFactory.getInstance("DESede");
			SecretKey key = 
					mySecretKeyFactory.generateSecret(myKeySpec);
			Cipher cipher = Cipher.getInstance("DESede");
			cipher.init(Cipher.DECRYPT_MODE, key);

			byte[] encrypted = Base64.decodeBase64(encData.getBytes());

			byte[] plainTextBytes = 
					cipher.doFinal(encrypted);

			// The bytes become text in the platform's default charset.
			returnData = new String(plainTextBytes);

		} catch (Exception e) {
			e.printStackTrace(); 
		}
		return returnData;

	}
}
