/*
 * Stand-in for Google Play services analytics (no registry here serves it): hands out trackers
 * that log their hits locally instead of sending them.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

	private static GoogleAnalytics sInstance;

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics();
		}
		return sInstance;
	}

	/** configResId names the tracker's settings (res/xml); the stand-in keeps no settings. */
	public Tracker newTracker(int configResId) {
		return new Tracker();
	}
}
