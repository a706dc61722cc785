package spectra.ee.commons.talk.model.form;

import java.util.List;

import spectra.ee.commons.talk.model.TalkMessage;

/**
 * Message parameter for bulk inserts and read-flag updates: seq is the upper message sequence,
 * the talks are chosen by domainId, talkFlag or talkFlagList (String) and endDate.
 */
public class TalkMessageForm extends TalkMessage {
	/**
	 * Upper bound for messageSeq. It is a primitive, so it reads 0 when unset.
	 */
	private int seq;
	private String talkFlag;
	/**
	 * A raw List meant to hold talk flag Strings. Element types are not checked at compile time.
	 */
	private List talkFlagList;
	private String domainId;
	/**
	 * A yyyyMMddHHmmss string, in the same format as Talk.endDate.
	 */
	private String endDate;

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getTalkFlag() {
		return talkFlag;
	}

	public void setTalkFlag(String talkFlag) {
		this.talkFlag = talkFlag;
	}

	public List getTalkFlagList() {
		return talkFlagList;
	}

	public void setTalkFlagList(List talkFlagList) {
		this.talkFlagList = talkFlagList;
	}

	public String getDomainId() {
		return domainId;
	}

	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
