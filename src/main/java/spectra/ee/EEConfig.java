package spectra.ee;

import spectra.base.cm.service.ConfigManagerImpl;

/**
 * EE settings, read from the same configuration as ConfigManagerImpl.
 */
public class EEConfig {

	/**
	 * Key of the download links and of the encrypted customer columns (EE.ENCRYPT_KEY).
	 */
	public static String getEncryptKey() {
		// Null when the key is absent; Encrypt and Decrypt then return null.
		return ConfigManagerImpl.getInstance().getProperty("EE", "ENCRYPT_KEY");
	}
}
