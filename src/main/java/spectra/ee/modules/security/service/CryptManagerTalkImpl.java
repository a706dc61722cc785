package spectra.ee.modules.security.service;

import java.util.Arrays;

import spectra.base.licensemanager.Encrypt;
import spectra.ee.EEConfig;
import spectra.ee.modules.talk.TalkConfig;

/**
 * Encrypts the customer columns that the domain's env value TLK_CRYPT_COLUMNS names
 * (comma-separated), with EEConfig.getEncryptKey().
 */
public class CryptManagerTalkImpl implements ICryptManager {

	private static CryptManagerTalkImpl instance = null;

	private CryptManagerTalkImpl() {
	}

	public static CryptManagerTalkImpl getInstance() {
		if (instance == null ) {
			instance = new CryptManagerTalkImpl();
		}
		return instance;
	}

	/**
	 * A null value stays null.
	 */
	public String resolveEncrypt(String domainId, String column, String value) {
		String columns = TalkConfig.getEnvString(domainId, "TLK_CRYPT_COLUMNS");

		// The setting is split on commas with optional spaces, so "CUSTOMER_ID, CUSTOMER_TEL"
		// covers both columns. The match is exact and case-sensitive. With no setting, nothing is
		// encrypted.
		if (value == null || columns == null || !Arrays.asList(columns.trim().split("\\s*,\\s*")).contains(column)) {
			return value;
		}

		// The single value is encrypted as a one-element array.
		return Encrypt.crypt(new String[]{value}, EEConfig.getEncryptKey(), "UTF-8");
	}
}
