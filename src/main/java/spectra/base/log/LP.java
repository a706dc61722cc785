package spectra.base.log;

/**
 * Log-point markers, passed as the first argument of the Logger methods.
 */
public class LP {
	/**
	 * Logger.log writes the marker and the message separated by one space.
	 */
	public static final String BEGIN = "[BEGIN]";
	public static final String END = "[END]";
	public static final String EXCEPTION = "[EXCEPTION]";
	public static final String NOTE = "[NOTE]";
	public static final String PARAM = "[PARAM]";
}
