package spectra.ee.commons.talk.model;

import spectra.base.util.DateUtil;

/**
 * Time span between two yyyyMMddHHmmss timestamps, with its length in seconds.
 */
public class TimeCheck {
	private String fromDate;
	private String toDate;
	private long processTime;

	public TimeCheck(String fromDate, String toDate) throws Exception {
		this.fromDate = fromDate;
		this.toDate = toDate;
		// The length is computed once here. With no setters for the ends, it cannot go stale.
		this.processTime = DateUtil.betweenSec(fromDate, toDate);
	}

	public String getFromDate() {
		return fromDate;
	}

	public String getToDate() {
		return toDate;
	}

	/**
	 * Returns the length of the span in seconds.
	 */
	public long getProcessTime() {
		return processTime;
	}

	/**
	 * Returns whether timeStamp lies in the span, both ends included.
	 */
	public boolean isIncludeTime(String timeStamp) {
		// String order matches time order only for equal-width yyyyMMddHHmmss values. A null
		// timeStamp throws NullPointerException.
		return timeStamp.compareTo(fromDate) >= 0 && timeStamp.compareTo(toDate) <= 0;
	}
}
