/*
 * Mutable bean for one talk row, with a getter and setter per field and no logic of its own.
 * TalkForm extends it and hands itself back through getTalk, so the same fields also carry the
 * values of the bulk talk end, where domainId, talkFlag and endDate are read as parameters.
 */
package spectra.ee.commons.talk.model;

/**
 * Talk (chat room) row. Dates are yyyyMMddHHmmss, flags Y/N.
 */
public class Talk {
	private String talkId;
	/**
	 * refTalkId is a second talk id held next to talkId. Nothing here checks that it names an
	 * existing talk or that it differs from talkId.
	 */
	private String refTalkId;
	private String domainId;
	private String nodeId;
	/**
	 * Agent account id, the same key carried by TalkProcess, TalkProcessLog, TalkMessage and
	 * AgentProcessTime.
	 */
	private String accountId;
	/**
	 * talkFlag is the talk's state code. TalkForm selects talks by a list of these codes and
	 * writes a new one, so stored values must match those lists exactly, case included.
	 */
	private String talkFlag;
	private String title;
	private String customerId;
	private String customerName;
	private String customerEmail;
	private String customerTel;
	/**
	 * Device fields are stored exactly as received, with no length or format limit enforced by
	 * this bean.
	 */
	private String deviceId;
	private String devicePlatform;
	private String deviceVersion;
	private String deviceModel;
	/**
	 * connectDate through updatedDate are kept as Strings. With the fixed timestamp form, plain
	 * String comparison orders them in time, which is how TimeCheck.isIncludeTime tests its
	 * bounds.
	 */
	private String connectDate;
	private String lastQuestionDate;
	private String lastAnswerDate;
	private String assignDate;
	private String forwardDate;
	private String endDate;
	/**
	 * feedback is a primitive int, so an unset value reads as 0 and cannot be told apart from a
	 * stored 0.
	 */
	private int feedback;
	private String feedbackCodeId;
	/**
	 * afterFlag, summaryFlag, customDeleteFlag and deleteFlag are free Strings. The setters accept
	 * any value, so only callers keep them to Y or N.
	 */
	private String afterFlag;
	private String summary;
	private String summaryFlag;
	private String surveyEndDate;
	private String customDeleteFlag;
	/**
	 * deleteFlag and customDeleteFlag are separate fields, and setting one leaves the other
	 * unchanged.
	 */
	private String deleteFlag;
	/**
	 * updatedBy and updatedDate are not stamped automatically; each setter stores only what the
	 * caller passes.
	 */
	private String updatedBy;
	private String updatedDate;

	public String getTalkId() {
		return talkId;
	}

	public void setTalkId(String talkId) {
		this.talkId = talkId;
	}

	public String getRefTalkId() {
		return refTalkId;
	}

	public void setRefTalkId(String refTalkId) {
		this.refTalkId = refTalkId;
	}

	public String getDomainId() {
		return domainId;
	}

	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getTalkFlag() {
		return talkFlag;
	}

	public void setTalkFlag(String talkFlag) {
		this.talkFlag = talkFlag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerEmail() {
		return customerEmail;
	}

	public void setCustomerEmail(String customerEmail) {
		this.customerEmail = customerEmail;
	}

	public String getCustomerTel() {
		return customerTel;
	}

	public void setCustomerTel(String customerTel) {
		this.customerTel = customerTel;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDevicePlatform() {
		return devicePlatform;
	}

	public void setDevicePlatform(String devicePlatform) {
		this.devicePlatform = devicePlatform;
	}

	public String getDeviceVersion() {
		return deviceVersion;
	}

	public void setDeviceVersion(String deviceVersion) {
		this.deviceVersion = deviceVersion;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getConnectDate() {
		return connectDate;
	}

	public void setConnectDate(String connectDate) {
		this.connectDate = connectDate;
	}

	public String getLastQuestionDate() {
		return lastQuestionDate;
	}

	public void setLastQuestionDate(String lastQuestionDate) {
		this.lastQuestionDate = lastQuestionDate;
	}

	public String getLastAnswerDate() {
		return lastAnswerDate;
	}

	public void setLastAnswerDate(String lastAnswerDate) {
		this.lastAnswerDate = lastAnswerDate;
	}

	public String getAssignDate() {
		return assignDate;
	}

	public void setAssignDate(String assignDate) {
		this.assignDate = assignDate;
	}

	public String getForwardDate() {
		return forwardDate;
	}

	public void setForwardDate(String forwardDate) {
		this.forwardDate = forwardDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public int getFeedback() {
		return feedback;
	}

	public void setFeedback(int feedback) {
		this.feedback = feedback;
	}

	public String getFeedbackCodeId() {
		return feedbackCodeId;
	}

	public void setFeedbackCodeId(String feedbackCodeId) {
		this.feedbackCodeId = feedbackCodeId;
	}

	public String getAfterFlag() {
		return afterFlag;
	}

	public void setAfterFlag(String afterFlag) {
		this.afterFlag = afterFlag;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSummaryFlag() {
		return summaryFlag;
	}

	public void setSummaryFlag(String summaryFlag) {
		this.summaryFlag = summaryFlag;
	}

	public String getSurveyEndDate() {
		return surveyEndDate;
	}

	public void setSurveyEndDate(String surveyEndDate) {
		this.surveyEndDate = surveyEndDate;
	}

	public String getCustomDeleteFlag() {
		return customDeleteFlag;
	}

	public void setCustomDeleteFlag(String customDeleteFlag) {
		this.customDeleteFlag = customDeleteFlag;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	public String getUpdatedDate() {
		return updatedDate;
	}

	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}
}
