package spectra.ee.commons.talk.model;

/**
 * Count of talks assigned to an agent at logDate, where the agent batch resumes.
 */
public class AgentProcessSnapshot {
	private String accountId;
	private String logDate;
	/**
	 * Talks the agent held at logDate. The agent batch resumes counting from this value rather
	 * than from zero.
	 */
	private int assignedCount;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getLogDate() {
		return logDate;
	}

	public void setLogDate(String logDate) {
		this.logDate = logDate;
	}

	public int getAssignedCount() {
		return assignedCount;
	}

	public void setAssignedCount(int assignedCount) {
		this.assignedCount = assignedCount;
	}
}
