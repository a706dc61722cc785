package spectra.base.util;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers, null-safe like commons-lang.
 */
public class StringUtil {

	/**
	 * Escapes "<" and ">" as "&lt;" and "&gt;".
	 */
	public static String blockSQLHack(String s) {
		// Only angle brackets change; quotes and other characters pass through.
		return replace(replace(s, "<", "&lt;"), ">", "&gt;");
	}

	public static String defaultString(String s) {
		return defaultString(s, "");
	}

	public static String defaultString(String s, String defaultValue) {
		return s == null ? defaultValue : s;
	}

	/**
	 * False for null and "".
	 */
	public static boolean isAlpha(String s) {
		if (isEmpty(s)) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			// Character.isLetter accepts letters of any script, not only A-Z; digits and spaces
			// fail.
			if (!Character.isLetter(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isBlank(String s) {
		// trim() drops every character up to U+0020, so whitespace-only strings count as blank.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * value as text, left-padded with padStr to size characters (830 -> "0830").
	 */
	public static String leftPad(int value, int size, String padStr) {
		StringBuilder sb = new StringBuilder(String.valueOf(value));
		while (sb.length() < size) {
			// padStr is inserted whole, so a longer padStr can give more than size characters: (5,
			// 4, "ab") gives "abab5".
			sb.insert(0, padStr);
		}
		return sb.toString();
	}

	/**
	 * Replaces every occurrence of target literally; null stays null.
	 */
	public static String replace(String s, String target, String replacement) {
		return s == null ? null : s.replace(target, replacement);
	}

	/**
	 * Same as replace: target is literal text, not a regular expression.
	 */
	public static String replaceAll(String s, String target, String replacement) {
		return replace(s, target, replacement);
	}

	public static String rightPad(String s, int size, char padChar) {
		StringBuilder sb = new StringBuilder(s);
		// A string of size characters or more comes back unchanged.
		while (sb.length() < size) {
			sb.append(padChar);
		}
		return sb.toString();
	}

	/**
	 * Splits s on the literal delimiter. With preserveAllTokens, empty tokens are kept so that
	 * every field keeps its index ("a::c" gives "a", "", "c"); without, they are dropped.
	 */
	public static String[] split(String s, String delimiter, boolean preserveAllTokens) {
		List<String> tokens = new ArrayList<String>();
		int from = 0;
		while (true) {
			int at = s.indexOf(delimiter, from);
			String token = at < 0 ? s.substring(from) : s.substring(from, at);
			// An empty s gives [""] with preserveAllTokens and an empty array without.
			if (preserveAllTokens || token.length() > 0) {
				tokens.add(token);
			}
			if (at < 0) {
				return tokens.toArray(new String[0]);
			}
			// Skips the whole delimiter, so delimiters of several characters work.
			from = at + delimiter.length();
		}
	}
}
