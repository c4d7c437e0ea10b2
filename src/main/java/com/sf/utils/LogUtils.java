package com.sf.utils;

/**
 * Static helpers only; errors go to standard error, apart from normal output.
 */
public abstract class LogUtils {
	/**
	 * Writes an error message to standard error.
	 */
	public static void error(final String message) {
		System.err.println(message);
	}
}
