package spectra.base.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Miscellaneous helpers.
 */
public class Util {

	/**
	 * Parses "k1=v1;k2=v2" with assignor "=" and delimiter ";"; a pair without assignor is skipped.
	 */
	public static Map str2map(String s, String assignor, String delimiter) {
		Map map = new HashMap();
		// Empty pairs, as in ";;", are dropped by the split.
		for (String pair : StringUtil.split(s, delimiter, false)) {
			int at = pair.indexOf(assignor);
			if (at >= 0) {
				// Splits at the first assignor, so "a=b=c" maps "a" to "b=c"; a later equal key
				// overwrites an earlier one.
				map.put(pair.substring(0, at), pair.substring(at + assignor.length()));
			}
		}
		return map;
	}

	public static String getGuid() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Today's directory, "/yyyy/MM/dd".
	 */
	public static String getDateDir() {
		return new SimpleDateFormat("/yyyy/MM/dd").format(new Date());
	}

	/**
	 * MD5 of the file's bytes, as lower-case hex.
	 */
	public static String getMD5Checksum(String filePath) throws IOException, NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		try (InputStream in = Files.newInputStream(Paths.get(filePath))) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				md5.update(buffer, 0, n);
			}
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : md5.digest()) {
			// %02x keeps leading zeros, giving 32 hex characters.
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	/**
	 * s as an int, or defaultValue when it is not a number.
	 */
	public static int str2i(String s, int defaultValue) {
		try {
			// Null, non-integer or out-of-int-range text gives defaultValue; surrounding spaces
			// are allowed.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}
}
