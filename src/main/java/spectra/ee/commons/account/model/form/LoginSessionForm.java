package spectra.ee.commons.account.model.form;

/**
 * Agent login session of one module: account, work status (character 4 is the in-talk flag)
 * and the time of the last update (yyyyMMddHHmmss).
 */
public class LoginSessionForm {
	private String accountId;
	private String workStatus;
	/**
	 * Same format as DateUtil timestamps, so DateUtil.betweenSec can measure the time since this
	 * update.
	 */
	private String updatedDate;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getWorkStatus() {
		return workStatus;
	}

	public void setWorkStatus(String workStatus) {
		this.workStatus = workStatus;
	}

	public String getUpdatedDate() {
		return updatedDate;
	}

	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}
}
