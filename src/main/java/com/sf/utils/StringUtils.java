package com.sf.utils;

public abstract class StringUtils {
	private static final String SPLIT = "_";

	/**
	 * Bean form of a table or column name: "USER_INFO" and "user_info" both give "userInfo".
	 */
	public static String toBeanPatternStr(final String str) {
		// Doubled or leading underscores leave empty parts: "a__b" splits to ["a","","b"] and
		// gives "aB", and "_a" gives "A".
		String[] parts = str.toLowerCase().split(SPLIT);
		StringBuilder bean = new StringBuilder(parts[0]);
		for (int i = 1; i < parts.length; i++) {
			bean.append(capitalize(parts[i]));
		}
		return bean.toString();
	}

	/**
	 * Upper-cases the first character.
	 */
	public static String capitalize(final String str) {
		// Empty parts come from doubled underscores.
		if (str.isEmpty()) {
			return str;
		}
		return Character.toUpperCase(str.charAt(0)) + str.substring(1);
	}

	public static boolean isBlank(final String str) {
		// Null and whitespace-only strings both count as blank.
		return str == null || str.trim().isEmpty();
	}
}
