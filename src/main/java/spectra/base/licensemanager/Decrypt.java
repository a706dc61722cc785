package spectra.base.licensemanager;

import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Reverses Encrypt.crypt.
 */
public class Decrypt {

	/**
	 * Returns the values given to Encrypt.crypt, or null when data cannot be decrypted with key.
	 */
	public static String[] decrypt(String data, String key, String charset) {
		try {
			byte[] plain = Encrypt.cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getUrlDecoder().decode(data));
			// Limit -1 keeps trailing empty values, so the array length matches the values joined
			// in crypt.
			return new String(plain, charset).split(Encrypt.SEPARATOR, -1);
		} catch (Exception e) {
			return null;
		}
	}
}
