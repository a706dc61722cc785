package spectra.base.web.download;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.input.BoundedInputStream;

/**
 * One HTTP byte range ("bytes=a-b", "bytes=a-" or "bytes=-n") of a file.
 */
public class ContentRange {
	private long start;
	private long end;
	private long length;

	private ContentRange(long start, long end, long length) {
		this.start = start;
		this.end = end;
		this.length = length;
	}

	/**
	 * An end past the file, or a suffix longer than it, is cut to the file.
	 */
	public static ContentRange parseRange(String rangeHeader, long fileLength) {
		String range = rangeHeader.substring(rangeHeader.indexOf('=') + 1).trim();
		int dash = range.indexOf('-');
		String from = range.substring(0, dash).trim();
		String to = range.substring(dash + 1).trim();

		if (from.length() == 0) {
			// Suffix form means the last n bytes: "bytes=-500" of 1000 gives 500-999.
			return new ContentRange(Math.max(0, fileLength - Long.parseLong(to)), fileLength - 1, fileLength);
		}
		// An open end means up to the last byte.
		long end = (to.length() == 0) ? fileLength - 1 : Math.min(Long.parseLong(to), fileLength - 1);
		return new ContentRange(Long.parseLong(from), end, fileLength);
	}

	public long getContentLength() {
		// Both ends are inclusive: 500-999 is 500 bytes.
		return end - start + 1;
	}

	/**
	 * Value of the Content-Range header, "bytes a-b/length".
	 */
	public String toHeaderValue() {
		return "bytes " + start + "-" + end + "/" + length;
	}

	/**
	 * Moves in to the start of the range and returns a stream that ends after it; closing the
	 * result closes in.
	 */
	public InputStream limitedInputStream(RandomAccessFileBufferedInputStream in) throws IOException {
		// seek also drops buffered bytes, so the stream starts exactly at start.
		in.seek(start);
		return new BoundedInputStream(in, getContentLength());
	}
}
