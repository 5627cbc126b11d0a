package com.mivolor.util;

/**
 * Logging that speaks only in developer builds (Constant.Config.DEVELOPER_MODE).
 */
public class Logger {

	public static void printStackTrace(Throwable ex) {
		if (Constant.Config.DEVELOPER_MODE) {
			ex.printStackTrace();
		}
	}
}
