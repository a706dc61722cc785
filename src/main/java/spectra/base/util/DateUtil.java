package spectra.base.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers over strings: timestamps "yyyyMMddHHmmss", dates "yyyyMMdd".
 */
public class DateUtil {
	/**
	 * Fixed-width 14 digits, so timestamps compare in time order as plain strings.
	 */
	private static final String TIMESTAMP = "yyyyMMddHHmmss";
	private static final String DATE = "yyyyMMdd";

	/**
	 * Seconds from fromTimeStamp to toTimeStamp (negative when to is earlier).
	 */
	public static long betweenSec(String fromTimeStamp, String toTimeStamp) throws RunUtilException {
		// Both parse to whole seconds; 09:00:00 to 09:10:30 on the same day gives 630.
		return (parse(toTimeStamp, TIMESTAMP).getTimeInMillis() - parse(fromTimeStamp, TIMESTAMP).getTimeInMillis()) / 1000;
	}

	public static String calDays(String date, int days) throws RunUtilException {
		return add(date, DATE, Calendar.DATE, days);
	}

	public static String calHours(String timeStamp, int hours) throws RunUtilException {
		return add(timeStamp, TIMESTAMP, Calendar.HOUR_OF_DAY, hours);
	}

	public static String calMins(String timeStamp, int minutes) throws RunUtilException {
		return add(timeStamp, TIMESTAMP, Calendar.MINUTE, minutes);
	}

	public static String calSecs(String timeStamp, int seconds) throws RunUtilException {
		return add(timeStamp, TIMESTAMP, Calendar.SECOND, seconds);
	}

	/**
	 * Whether date is a real date written exactly in pattern.
	 */
	public static boolean check(String date, String pattern) {
		try {
			parse(date, pattern);
			return true;
		} catch (RunUtilException e) {
			return false;
		}
	}

	/**
	 * Rewrites value from fromPattern to toPattern, e.g. "0930" from "HHmm" to "HH:mm" is "09:30".
	 */
	public static String formatDateString(String value, String fromPattern, String toPattern) throws RunUtilException {
		return new SimpleDateFormat(toPattern).format(parse(value, fromPattern).getTime());
	}

	public static String getCurrDate(String pattern) {
		// A new SimpleDateFormat for each call, because that class is not thread-safe.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	public static String getCurrDateTimeStamp() {
		return getCurrDate(TIMESTAMP);
	}

	/**
	 * Today's Calendar.DAY_OF_WEEK: 1 = Sunday ... 7 = Saturday.
	 */
	public static int getWeekDay() {
		// Uses the default time zone and locale of the JVM.
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Calendar.DAY_OF_WEEK of a "yyyyMMdd" date.
	 */
	public static int getWeekDay(String date) throws RunUtilException {
		return parse(date, DATE).get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Whether timeStamp lies within fromDate and toDate, both included. An 8-character fromDate
	 * or toDate stands for that whole day.
	 */
	public static boolean isIncludeTimeStamp(String fromDate, String toDate, String timeStamp) throws RunUtilException {
		String from = fromDate.length() == 8 ? fromDate + "000000" : fromDate;
		// 235959 makes the last second of toDate count, since both ends are inclusive. Other
		// lengths are used as given and must be full timestamps.
		String to = toDate.length() == 8 ? toDate + "235959" : toDate;
		long time = parse(timeStamp, TIMESTAMP).getTimeInMillis();

		return parse(from, TIMESTAMP).getTimeInMillis() <= time && time <= parse(to, TIMESTAMP).getTimeInMillis();
	}

	/**
	 * The later of two timestamps (ts1 when equal).
	 */
	public static String maxTimeStamp(String ts1, String ts2) {
		// Text comparison follows time order only when both are full 14-digit timestamps.
		return ts1.compareTo(ts2) >= 0 ? ts1 : ts2;
	}

	/**
	 * Minutes as hours and minutes, e.g. 90 gives "1" + hourUnit + "30" + minuteUnit. The hour
	 * part is left out when it is 0, unless showZeroHour.
	 */
	public static String toTimeMinString(int minutes, String hourUnit, String minuteUnit, boolean showZeroHour) {
		int hours = minutes / 60;
		// 45 minutes gives only "45" + minuteUnit, unless showZeroHour adds "0" + hourUnit first.
		String text = (hours > 0 || showZeroHour) ? hours + hourUnit : "";
		return text + (minutes % 60) + minuteUnit;
	}

	private static String add(String value, String pattern, int field, int amount) throws RunUtilException {
		Calendar calendar = parse(value, pattern);
		// Calendar carries overflow into larger fields, e.g. 30 minutes added at 23:45 moves to
		// the next day.
		calendar.add(field, amount);
		return new SimpleDateFormat(pattern).format(calendar.getTime());
	}

	/**
	 * Strict parse: the whole of value must match pattern and be a real date.
	 */
	private static Calendar parse(String value, String pattern) throws RunUtilException {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Non-lenient parsing rejects values such as month 13 or minute 60 instead of rolling them
		// over.
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		Date date = (value == null) ? null : format.parse(value, position);

		// The index check rejects trailing text the parse stopped before. A null value also fails
		// here, and value.length() is then not reached.
		if (date == null || position.getIndex() != value.length()) {
			throw new RunUtilException("'" + value + "' does not match " + pattern);
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}
}
