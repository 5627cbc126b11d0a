/*
 * Stand-in for Google Play services ads (no registry here serves them): a banner view that can be
 * inflated from a layout. loadAd only logs the request (tag "Ads") and shows a plain grey strip.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "banner loaded");
		setBackgroundColor(Color.LTGRAY);
	}
}
