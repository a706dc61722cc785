package spectra.ee.commons.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * Signed-in agent kept in the HTTP session under "loginInfo": account, name, locale (ll_CC)
 * and the ids (String) of the agent's talk domains.
 */
public class LoginInfoBean implements Serializable {
	/**
	 * Fixed, so that serialized session copies stay readable after compatible class changes.
	 */
	private static final long serialVersionUID = 1L;

	private String accountId;
	private String accountName;
	/**
	 * In the form LocaleManager.resolveLocale accepts.
	 */
	private String locale;
	/**
	 * The session copy serializes only if this list and its elements are serializable.
	 */
	private List domainIdList;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public List getDomainIdList() {
		return domainIdList;
	}

	public void setDomainIdList(List domainIdList) {
		this.domainIdList = domainIdList;
	}
}
