package spectra.ee.modules.security.service;

/**
 * Field-level encryption policy for customer data.
 */
public interface ICryptManager {

	/**
	 * Returns value encrypted when the domain encrypts the column, else value unchanged.
	 *
	 * @param domainId domain id
	 * @param column column name, e.g. "CUSTOMER_ID"
	 * @param value the value
	 */
	public String resolveEncrypt(String domainId, String column, String value);
}
