package spectra.base.util;

/**
 * File-name helpers.
 */
public class FileUtil {

	/**
	 * Text after the last ".", without the dot; "" when there is none.
	 */
	public static String getFileExt(String fileName) {
		int dot = fileName.lastIndexOf('.');
		// Only the last dot counts: "a.tar.gz" gives "gz".
		return dot < 0 ? "" : fileName.substring(dot + 1);
	}
}
