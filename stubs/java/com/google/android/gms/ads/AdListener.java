/*
 * Stand-in for Google Play services ads (no registry here serves them): callbacks of an ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
