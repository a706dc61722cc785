package spectra.base.web.download;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * Reads freely for the first burst bytes, then no faster than bytesPerSecond.
 */
public class LimitedBandwidthInputStream extends FilterInputStream {
	private long bytesPerSecond;
	private long burst;
	private long bytesRead = 0;
	private long throttleStart = 0;

	/**
	 * bytesPerSecond must be above zero, because throttle divides by it.
	 */
	public LimitedBandwidthInputStream(InputStream in, long bytesPerSecond, long burst) {
		super(in);
		this.bytesPerSecond = bytesPerSecond;
		this.burst = burst;
	}

	public int read() throws IOException {
		int b = super.read();
		if (b >= 0) {
			throttle(1);
		}
		return b;
	}

	public int read(byte[] b, int off, int len) throws IOException {
		int n = super.read(b, off, len);
		if (n > 0) {
			throttle(n);
		}
		return n;
	}

	/**
	 * Sleeps until the bytes read past the burst are not ahead of the rate.
	 */
	private void throttle(int n) throws IOException {
		bytesRead += n;
		if (bytesRead <= burst) {
			return;
		}
		if (throttleStart == 0) {
			// The clock starts at the first read past burst, so the burst itself is not timed.
			throttleStart = System.currentTimeMillis();
		}
		// At 500 bytes per second, 1000 bytes past burst after 500 ms gives 2000 - 500 = 1500 ms
		// of sleep.
		long wait = (bytesRead - burst) * 1000 / bytesPerSecond - (System.currentTimeMillis() - throttleStart);
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				throw new InterruptedIOException();
			}
		}
	}
}
