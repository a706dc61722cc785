/*
 * Holds a talk customer's identity and device data as plain nullable String properties, with no
 * validation. CmdAuths fills it from the auth request and hands it to the request's session.
 * Serializable and a fixed serialVersionUID let the session copy be written out and read back.
 */
package spectra.ee.modules.talk.server.servlet;

import java.io.Serializable;

/**
 * Customer of a talk session, kept in the HTTP session under "TalkMember".
 */
public class TalkInfoBean implements Serializable {
	/**
	 * Changing this number makes copies serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * CmdAuths validates domain_id and customer_id before filling the bean, so a bean built there
	 * has both set.
	 */
	private String domainId;
	private String customerId;
	/**
	 * CmdAuths runs resolveEncrypt on the bean before storing it, so customer fields may hold
	 * encrypted text rather than the raw input.
	 */
	private String customerName;
	/**
	 * CmdAuths never sets customerEmail or customerNo, so after its authentication they stay null.
	 */
	private String customerEmail;
	private String customerNo;
	private String customerTel;
	/**
	 * The device fields come from optional request parameters and stay null when the client omits
	 * them.
	 */
	private String deviceId;
	private String devicePlatform;
	private String deviceVersion;
	private String deviceModel;

	public String getDomainId() {
		return domainId;
	}

	public void setDomainId(String domainId) {
		this.domainId = domainId;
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

	public String getCustomerNo() {
		return customerNo;
	}

	public void setCustomerNo(String customerNo) {
		this.customerNo = customerNo;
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
}
