package spectra.base.util;

/**
 * Failure of a spectra.base.util helper, e.g. a date that does not match its pattern.
 */
public class RunUtilException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Checked, so every DateUtil caller must handle a malformed value.
	 */
	public RunUtilException(String message) {
		super(message);
	}
}
