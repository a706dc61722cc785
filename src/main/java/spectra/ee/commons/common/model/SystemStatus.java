package spectra.ee.commons.common.model;

/**
 * System status row; statusValue is e.g. the category version of a domain.
 */
public class SystemStatus {
	/**
	 * Kept as text; callers convert it, e.g. with Util.str2i.
	 */
	private String statusValue;

	public String getStatusValue() {
		return statusValue;
	}

	public void setStatusValue(String statusValue) {
		this.statusValue = statusValue;
	}
}
