/*
 * Mutable bean for one talk event. Its getIntLogType turns the text logType into TalkPublic's int
 * codes so callers can switch on them, and TalkProcessLogForm extends it with a flag list filter.
 */
package spectra.ee.commons.talk.model;

import spectra.ee.modules.talk.TalkPublic;

/**
 * Talk event log row (INITQUE, QUESTON, ASSIGNS, ANSWERS, FORWARD, RETURNS, ANSWEND).
 * startDate and endDate are only query bounds.
 */
public class TalkProcessLog {
	private String talkId;
	private String logType;
	private String logDate;
	private String accountId;
	/**
	 * processLogDate and processTimeFlag are stored as given; nothing in this bean derives one
	 * from the other or from logDate.
	 */
	private String processLogDate;
	private String processTimeFlag;
	private String startDate;
	private String endDate;

	public String getTalkId() {
		return talkId;
	}

	public void setTalkId(String talkId) {
		this.talkId = talkId;
	}

	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public String getLogDate() {
		return logDate;
	}

	public void setLogDate(String logDate) {
		this.logDate = logDate;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getProcessLogDate() {
		return processLogDate;
	}

	public void setProcessLogDate(String processLogDate) {
		this.processLogDate = processLogDate;
	}

	public String getProcessTimeFlag() {
		return processTimeFlag;
	}

	public void setProcessTimeFlag(String processTimeFlag) {
		this.processTimeFlag = processTimeFlag;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * Returns logType as TalkPublic.INT_TALK_PRC_LOG_TYPE_* (0 to 6), or -1 for any other value.
	 */
	public int getIntLogType() {
		// Each test calls equals on the constant, so a null logType falls through every check and
		// returns -1 instead of throwing.
		if (TalkPublic.LOG_TYPE_INITQUE.equals(logType))
			return TalkPublic.INT_TALK_PRC_LOG_TYPE_INIT_QUESTION;
		if (TalkPublic.LOG_TYPE_QUESTON.equals(logType))
			return TalkPublic.INT_TALK_PRC_LOG_TYPE_QUESTION;
		if (TalkPublic.LOG_TYPE_ASSIGNS.equals(logType))
			return TalkPublic.INT_TALK_PRC_LOG_TYPE_ASSIGN;
		if (TalkPublic.LOG_TYPE_ANSWERS.equals(logType))
			return TalkPublic.INT_TALK_PRC_LOG_TYPE_ANSWER;
		// Example: a logType equal to LOG_TYPE_FORWARD matches here and returns
		// INT_TALK_PRC_LOG_TYPE_FORWARD, skipping the two later checks.
		if (TalkPublic.LOG_TYPE_FORWARD.equals(logType))
			return TalkPublic.INT_TALK_PRC_LOG_TYPE_FORWARD;
		if (TalkPublic.LOG_TYPE_RETURNS.equals(logType))
			return TalkPublic.INT_TALK_PRC_LOG_TYPE_RETURN;
		if (TalkPublic.LOG_TYPE_ANSWEND.equals(logType))
			return TalkPublic.INT_TALK_PRC_LOG_TYPE_ANSWER_END;
		// A value that differs from a known type only by case also reaches this line, since equals
		// is case-sensitive. Callers must treat -1 as no match rather than as a code.
		return -1;
	}
}
