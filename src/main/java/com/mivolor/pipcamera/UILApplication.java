package com.mivolor.pipcamera;

import android.app.Application;
import android.graphics.Bitmap;

import com.app.analytics.AnalyticsTrackers;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * The application: holds the picked photo, sets up analytics and the image loader, whose disk
 * cache tells which remote templates are already downloaded.
 */
public class UILApplication extends Application {

	private static UILApplication mInstance;

	/** The photo being edited, set by MainActivity before EditingActivity starts. */
	public Bitmap photo;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;

		AnalyticsTrackers.initialize(this);

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(new File(getCacheDir(), "templates")))
				.build();
		ImageLoader.getInstance().init(config);
	}

	public static synchronized UILApplication getInstance() {
		return mInstance;
	}

	public void trackScreenView(String screenName) {
		Tracker tracker = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	public void trackEvent(String category, String action, String label) {
		Tracker tracker = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
		tracker.send(new HitBuilders.EventBuilder().setCategory(category)
				.setAction(action).setLabel(label).build());
	}
}
