/*
 * Mutable bean for one agent time slice. It is built either empty and filled through setters, or
 * all at once through the six-argument constructor, and no field is validated.
 */
package spectra.ee.commons.talk.model;

/**
 * Agent time slice: processTime seconds of type timeType (WAITING, PREPARE, PROCESS, FORWARD,
 * WSTOP00) for a talk ("" when none).
 */
public class AgentProcessTime {
	private String accountId;
	private String processDate;
	private String talkId;
	private String timeType;
	/**
	 * Held as a long count of seconds. Zero or negative values are kept as passed, since neither
	 * the constructor nor the setter checks the range.
	 */
	private long processTime;
	private String createdDate;

	public AgentProcessTime() {
	}

	/**
	 * Argument order matters: accountId, processDate, talkId and timeType are all Strings, so
	 * swapping two of them still compiles and mislabels the slice.
	 */
	public AgentProcessTime(String accountId, String processDate, String talkId, String timeType,
			long processTime, String createdDate) {
		this.accountId = accountId;
		this.processDate = processDate;
		this.talkId = talkId;
		this.timeType = timeType;
		this.processTime = processTime;
		this.createdDate = createdDate;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getProcessDate() {
		return processDate;
	}

	public void setProcessDate(String processDate) {
		this.processDate = processDate;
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
