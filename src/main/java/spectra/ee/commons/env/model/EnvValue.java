package spectra.ee.commons.env.model;

/**
 * Environment setting: the value of envId for a target (a domain id or COMMON).
 */
public class EnvValue {
	/**
	 * A domain id or COMMON. Together with envId it is the key read by EnvValueDaoImpl.selectByPK.
	 */
	private String targetId;
	private String envId;
	private String envValue;

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getEnvId() {
		return envId;
	}

	public void setEnvId(String envId) {
		this.envId = envId;
	}

	public String getEnvValue() {
		return envValue;
	}

	public void setEnvValue(String envValue) {
		this.envValue = envValue;
	}
}
