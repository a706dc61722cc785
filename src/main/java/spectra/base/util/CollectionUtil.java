package spectra.base.util;

import java.util.Collection;

/**
 * Collection helpers.
 */
public class CollectionUtil {

	/**
	 * Number of elements; 0 for null.
	 */
	public static int size(Collection c) {
		// Lets callers skip a null check before reading the size.
		return c == null ? 0 : c.size();
	}
}
