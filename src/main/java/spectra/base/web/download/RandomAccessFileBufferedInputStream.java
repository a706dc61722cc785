package spectra.base.web.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Buffered input stream over a file that can be moved to any position.
 */
public class RandomAccessFileBufferedInputStream extends InputStream {
	private RandomAccessFile file;
	private byte[] buffer = new byte[8192];
	private int pos = 0;
	private int count = 0;

	public RandomAccessFileBufferedInputStream(File file) throws IOException {
		this.file = new RandomAccessFile(file, "r");
	}

	/**
	 * The next read starts at position (bytes from the start of the file).
	 */
	public void seek(long position) throws IOException {
		file.seek(position);
		// Buffered bytes belong to the old position and must be discarded.
		pos = 0;
		count = 0;
	}

	public int read() throws IOException {
		if (pos >= count && !fill()) {
			return -1;
		}
		// & 0xff keeps byte 0xFF from reading as -1, the end-of-stream marker.
		return buffer[pos++] & 0xff;
	}

	public int read(byte[] b, int off, int len) throws IOException {
		if (len == 0) {
			return 0;
		}
		if (pos >= count && !fill()) {
			return -1;
		}
		// Returns at most what is buffered; InputStream allows fewer than len.
		int n = Math.min(len, count - pos);
		System.arraycopy(buffer, pos, b, off, n);
		pos += n;
		return n;
	}

	public void close() throws IOException {
		file.close();
	}

	/**
	 * Refills the buffer from the file; false at the end of the file.
	 */
	private boolean fill() throws IOException {
		pos = 0;
		// RandomAccessFile.read gives -1 at end of file; max keeps count at 0.
		count = Math.max(0, file.read(buffer, 0, buffer.length));
		return count > 0;
	}
}
