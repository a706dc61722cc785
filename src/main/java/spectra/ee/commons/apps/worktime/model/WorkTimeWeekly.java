package spectra.ee.commons.apps.worktime.model;

/**
 * Working hours of a domain (or work-time group) on one week day; fromTime and toTime are HHmm.
 */
public class WorkTimeWeekly {
	private String groupId;
	private String weekDay;
	private int seq;
	private String fromTime;
	private String toTime;

	/**
	 * Lets the row be created empty and filled through the setters.
	 */
	public WorkTimeWeekly() {
	}

	public WorkTimeWeekly(String groupId, String weekDay, int seq, String fromTime, String toTime) {
		this.groupId = groupId;
		this.weekDay = weekDay;
		this.seq = seq;
		this.fromTime = fromTime;
		this.toTime = toTime;
	}

	/**
	 * Fixed-width HHmm compares in time order as text, and DateUtil.formatDateString turns "0930"
	 * into "09:30".
	 */
	public String getFromTime() {
		return fromTime;
	}

	public void setFromTime(String fromTime) {
		this.fromTime = fromTime;
	}

	public String getToTime() {
		return toTime;
	}

	public void setToTime(String toTime) {
		this.toTime = toTime;
	}
}
