/*
 * Mutable bean for one chat message, addressed by talkId plus messageSeq. TalkMessageForm extends
 * it and adds a sequence bound and talk filters for bulk inserts and read-flag updates.
 */
package spectra.ee.commons.talk.model;

/**
 * One chat message of a talk; messageSeq counts from 0 per talk.
 */
public class TalkMessage {
	private String talkId;
	/**
	 * messageSeq is a primitive int that starts at 0, so an unset value cannot be told apart from
	 * the first message of a talk.
	 */
	private int messageSeq;
	private String accountId;
	private String customerId;
	private String senderName;
	/**
	 * senderFlag and messageType are free Strings and are not checked against any list here.
	 */
	private String senderFlag;
	private String messageType;
	/**
	 * message holds the body as given, with no length limit in this bean.
	 */
	private String message;
	/**
	 * createdDate is a String; no parsing or format check happens here.
	 */
	private String createdDate;
	/**
	 * agentReadFlag, customReadFlag and customPushFlag are three independent Strings, and setting
	 * one never changes the others.
	 */
	private String agentReadFlag;
	private String customReadFlag;
	private String customPushFlag;

	public String getTalkId() {
		return talkId;
	}

	public void setTalkId(String talkId) {
		this.talkId = talkId;
	}

	public int getMessageSeq() {
		return messageSeq;
	}

	public void setMessageSeq(int messageSeq) {
		this.messageSeq = messageSeq;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderFlag() {
		return senderFlag;
	}

	public void setSenderFlag(String senderFlag) {
		this.senderFlag = senderFlag;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getAgentReadFlag() {
		return agentReadFlag;
	}

	public void setAgentReadFlag(String agentReadFlag) {
		this.agentReadFlag = agentReadFlag;
	}

	public String getCustomReadFlag() {
		return customReadFlag;
	}

	public void setCustomReadFlag(String customReadFlag) {
		this.customReadFlag = customReadFlag;
	}

	public String getCustomPushFlag() {
		return customPushFlag;
	}

	public void setCustomPushFlag(String customPushFlag) {
		this.customPushFlag = customPushFlag;
	}
}
