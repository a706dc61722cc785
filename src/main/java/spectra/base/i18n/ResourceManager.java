/*
 * Loads one bundle once, at construction, and serves its keys; getString throws
 * MissingResourceException for an unknown key.
 */
package spectra.base.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * One resource bundle (base name and Locale).
 */
public class ResourceManager {
	private ResourceBundle bundle;

	public ResourceManager(String baseName, Locale locale) {
		bundle = ResourceBundle.getBundle(baseName, locale);
	}

	public String getString(String key) {
		return bundle.getString(key);
	}
}
