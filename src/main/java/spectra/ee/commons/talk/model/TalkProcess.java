/*
 * Mutable bean for one ownership step of a talk, keyed by talkId and processSeq. TalkProcessForm
 * extends it to add a talk flag filter, and TalkForwardComment uses the same talkId and processSeq
 * pair to attach a comment to a FORWARD step.
 */
package spectra.ee.commons.talk.model;

/**
 * Ownership step of a talk: ASSIGNS, FORWARD or RETURNS to accountId.
 */
public class TalkProcess {
	private String talkId;
	/**
	 * processSeq is a primitive int, so an unset step reads as 0.
	 */
	private int processSeq;
	private String accountId;
	private String processType;
	private String createdBy;
	private String createdDate;

	public String getTalkId() {
		return talkId;
	}

	public void setTalkId(String talkId) {
		this.talkId = talkId;
	}

	public int getProcessSeq() {
		return processSeq;
	}

	public void setProcessSeq(int processSeq) {
		this.processSeq = processSeq;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getProcessType() {
		return processType;
	}

	public void setProcessType(String processType) {
		this.processType = processType;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
}
