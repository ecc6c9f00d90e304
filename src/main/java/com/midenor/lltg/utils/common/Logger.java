/*
 * Forwards a tag and message to the matching Android Log level, with every level gated by one
 * constant so all output can be switched off in one place.
 */
package com.midenor.lltg.utils.common;

import android.util.Log;

public class Logger {
	/**
	 * Because this is a static final constant, setting it to false makes each method skip its Log
	 * call.
	 */
	private static final boolean enabled = true;

	/**
	 * 固定第一个参数传递的为TAG,第二个参数为消息
	 */
	public static void info(String TAG, String msg) {
		if (enabled) {
			Log.i(TAG, msg);
		}
	}

	/**
	 * 固定第一个参数传递的为TAG,第二个参数为消息
	 */
	public static void verbose(String TAG, String msg) {
		if (enabled) {
			Log.v(TAG, msg);
		}

	}

	/**
	 * 固定第一个参数传递的为TAG,第二个参数为消息
	 */
	public static void debug(String TAG, String msg) {
		if (enabled) {
			Log.d(TAG, msg);
		}

	}

	/**
	 * 固定第一个参数传递的为TAG,第二个参数为消息
	 */
	public static void warn(String TAG, String msg) {
		if (enabled) {
			Log.w(TAG, msg);
		}
	}

	/**
	 * 固定第一个参数传递的为TAG,第二个参数为消息
	 */
	public static void error(String TAG, String msg) {
		if (enabled) {
			Log.e(TAG, msg);
		}

	}
}
