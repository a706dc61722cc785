/*
 * Mutable parameter bean for one push notification; it keeps whatever its setters receive, without
 * checks, and every field reads null until it is set.
 */
package spectra.ee.commons.common.model.form;

/**
 * One push notification: the talk (kbId = ref talk id), the customer's device and the message.
 */
public class PushForm {
	private String kbId;
	private String deviceId;
	/**
	 * Stored as given, with no check that it names a known platform or that it matches deviceId.
	 */
	private String devicePlatform;
	private String messageType;
	private String message;

	public String getKbId() {
		return kbId;
	}

	public void setKbId(String kbId) {
		this.kbId = kbId;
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
}
