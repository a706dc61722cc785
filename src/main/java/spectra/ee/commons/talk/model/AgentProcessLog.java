/*
 * Plain mutable bean for one agent work-state period. Each getter returns its field and each
 * setter stores the given value unchanged, with no checks, so callers must supply well-formed
 * dates in order.
 */
package spectra.ee.commons.talk.model;

/**
 * Agent work-state period: logType (WORKING or a stop type) from fromDate to toDate
 * (toDate empty while open).
 */
public class AgentProcessLog {
	private String accountId;
	private String fromDate;
	/**
	 * Nothing ties toDate to fromDate. A null toDate and an empty one are both stored as given and
	 * are not told apart here.
	 */
	private String toDate;
	private String logType;
	private String createdBy;
	private String updatedBy;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}
}
