/*
 * Mutable bean for one talk time slice, filled through setters or through the four-argument
 * constructor. It mirrors AgentProcessTime without the account and process date fields.
 */
package spectra.ee.commons.talk.model;

/**
 * Talk time slice: processTime seconds of type timeType (WAITING, SYSPOOL, PREPARE, PROCESS).
 */
public class TalkProcessTime {
	private String talkId;
	private String timeType;
	/**
	 * processTime is a long count of seconds stored without a range check, so zero or negative
	 * values pass through unchanged.
	 */
	private long processTime;
	private String createdDate;

	public TalkProcessTime() {
	}

	/**
	 * Sets all four fields in order, and no argument is checked.
	 */
	public TalkProcessTime(String talkId, String timeType, long processTime, String createdDate) {
		this.talkId = talkId;
		this.timeType = timeType;
		this.processTime = processTime;
		this.createdDate = createdDate;
	}

	public String getTalkId() {
		return talkId;
	}

	public void setTalkId(String talkId) {
		this.talkId = talkId;
	}

	public String getTimeType() {
		return timeType;
	}

	public void setTimeType(String timeType) {
		this.timeType = timeType;
	}

	public long getProcessTime() {
		return processTime;
	}

	public void setProcessTime(long processTime) {
		this.processTime = processTime;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
}
