/*
 * Tests how ContentRange parses HTTP byte-range headers against a 1000-byte resource. It also
 * checks that the limited stream yields exactly the requested bytes of a file.
 */
package spectra.base.web.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class ContentRangeTest {

	private void assertRange(String header, String value, long length) {
		ContentRange range = ContentRange.parseRange(header, 1000);
		assertEquals(value, range.toHeaderValue());
		assertEquals(length, range.getContentLength());
	}

	@Test
	public void threeForms() {
		// Both ends are inclusive, so 0 through 499 is 500 bytes.
		assertRange("bytes=0-499", "bytes 0-499/1000", 500);
		// An open end runs to the last byte, 999, so 900 onward is 100 bytes.
		assertRange("bytes=900-", "bytes 900-999/1000", 100);
		// A suffix range counts from the end: the last 100 of 1000 bytes are 900 through 999, the
		// same as the open form.
		assertRange("bytes=-100", "bytes 900-999/1000", 100);
	}

	@Test
	public void streamCoversExactlyTheRange() throws Exception {
		byte[] data = new byte[20000];
		for (int i = 0; i < data.length; i++) {
			// Each byte holds its index modulo 256, so a shifted or short read shows up as a
			// mismatch.
			data[i] = (byte)i;
		}
		File file = File.createTempFile("range", ".bin");
		file.deleteOnExit();
		Files.write(file.toPath(), data);

		// 9000 through 18999 inclusive is 10000 bytes, read from the middle of a 20000-byte file.
		ContentRange range = ContentRange.parseRange("bytes=9000-18999", data.length);
		try (InputStream in = range.limitedInputStream(new RandomAccessFileBufferedInputStream(file))) {
			byte[] expected = new byte[10000];
			System.arraycopy(data, 9000, expected, 0, expected.length);
			assertArrayEquals(expected, IOUtils.toByteArray(in));
		}
	}
}
