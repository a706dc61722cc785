package spectra.base;

import spectra.base.cm.service.ConfigManagerImpl;

/**
 * Framework-wide settings, read from the same configuration as ConfigManagerImpl.
 */
public class BaseConfig {

	public static String getDirDatafileHome() {
		// Reads the key "COMMON.DIR_DATAFILE_HOME"; null when it is absent.
		return ConfigManagerImpl.getInstance().getProperty("COMMON", "DIR_DATAFILE_HOME");
	}

	/**
	 * Reads key as it is; null when absent.
	 */
	public static String getString(String key) {
		return ConfigManagerImpl.getInstance().getProperty(key);
	}
}
