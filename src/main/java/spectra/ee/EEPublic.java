package spectra.ee;

/**
 * EE-wide constants.
 */
public class EEPublic {
	/**
	 * Indexed by DateUtil.getWeekDay() - 1 (Calendar.DAY_OF_WEEK, 1 = Sunday).
	 */
	public static final String[] WEEK_DAY = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};

	/**
	 * The text "||" as a regular expression, for String.split.
	 */
	public static final String STRING_DELIMITER = "\\|\\|";
}
