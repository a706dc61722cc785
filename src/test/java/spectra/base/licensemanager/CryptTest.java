/*
 * Checks that Encrypt.crypt gives the same token for the same input and key, and that
 * Decrypt.decrypt restores the array. Malformed tokens and a wrong key must give null rather than
 * an exception.
 */
package spectra.base.licensemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CryptTest {
	private static final String KEY = "test-key";

	@Test
	public void roundTripIsStable() {
		// The values mix slashes, non-ASCII text and an empty string, so element boundaries and
		// UTF-8 must survive the round trip.
		String[] values = {"NODE0000000001", "/talk/2024/01/02/a_b.jpg", "사진 1.jpg", ""};
		String token = Encrypt.crypt(values, KEY, "UTF-8");

		assertEquals(token, Encrypt.crypt(values, KEY, "UTF-8"));
		assertArrayEquals(values, Decrypt.decrypt(token, KEY, "UTF-8"));
	}

	@Test
	public void garbageGivesNull() {
		String token = Encrypt.crypt(new String[] {"a", "b"}, KEY, "UTF-8");

		assertNull(Decrypt.decrypt("not a token!", KEY, "UTF-8"));
		assertNull(Decrypt.decrypt("QUJDRA", KEY, "UTF-8"));
		// A token that decrypts under its own key must still fail under any other key.
		assertNull(Decrypt.decrypt(token, "other-key", "UTF-8"));
	}
}
