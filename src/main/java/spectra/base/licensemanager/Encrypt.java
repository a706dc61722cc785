package spectra.base.licensemanager;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a list of values into one printable token (download links, customer columns).
 * AES in ECB mode without a random IV, so the same input always gives the same token.
 */
public class Encrypt {
	/** Joins the values; it cannot occur in the text values. */
	static final String SEPARATOR = "\u0000";

	/**
	 * Returns URL-safe Base64 without padding, or null on failure.
	 */
	public static String crypt(String[] values, String key, String charset) {
		try {
			byte[] data = String.join(SEPARATOR, values).getBytes(charset);
			return Base64.getUrlEncoder().withoutPadding().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * AES cipher keyed by the first 16 bytes of the SHA-256 of key.
	 */
	static Cipher cipher(int mode, String key) throws GeneralSecurityException {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"));
		return cipher;
	}
}
