/*
 * Stand-in for Google Play services ads (no registry here serves them): an ad request carries
 * nothing; the stand-in has no ad network behind it.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
