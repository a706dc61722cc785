package spectra.ee.commons.talk.model;

/**
 * Comment of a forward, keyed by the talk and the process sequence of the FORWARD step.
 */
public class TalkForwardComment {
	private String talkId;
	/**
	 * processSeq of the FORWARD TalkProcess step this comment belongs to, so one talk can hold one
	 * comment per forward.
	 */
	private int processSeq;
	private String forwardComment;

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

	public String getForwardComment() {
		return forwardComment;
	}

	public void setForwardComment(String forwardComment) {
		this.forwardComment = forwardComment;
	}
}
