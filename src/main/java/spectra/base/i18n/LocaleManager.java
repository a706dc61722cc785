package spectra.base.i18n;

import java.util.Locale;

/**
 * Locale helper.
 */
public class LocaleManager {

	/**
	 * Turns "language_country" (e.g. "ko_KR") or "language" into a Locale.
	 */
	public static Locale resolveLocale(String localeId) {
		String[] parts = localeId.split("_");
		// A third part, such as a variant, is ignored.
		return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
	}
}
