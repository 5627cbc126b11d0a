/*
 * Holds one process-wide registry of analytics trackers, each created lazily per target.
 * initialize must run exactly once, before any getInstance call, or IllegalStateException is
 * thrown. get builds a target's tracker from the app tracker XML configuration on first request
 * and returns the cached one afterwards.
 */
package com.app.analytics;

import android.content.Context;

import com.mivolor.pipcamera.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTrackers {

    public enum Target {
        APP
    }

    private static AnalyticsTrackers sInstance;

    public static synchronized void initialize(Context context) {
        if (sInstance != null) {
            throw new IllegalStateException(
                    "Extra call to initialize analytics trackers");
        }

        sInstance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }

        return sInstance;
    }

    private final Map<Target, Tracker> mTrackers = new HashMap<Target, Tracker>();
    private final Context mContext;

    /**
     * Don't instantiate directly - use {@link #getInstance()} instead.
     */
    private AnalyticsTrackers(Context context) {
        // Keeps the application context so the singleton does not hold on to whatever Activity or
        // other context was passed in.
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads asking for the same target at once cannot each create a tracker;
     * the map is read and written only under this lock.
     */
    public synchronized Tracker get(Target target) {
        if (!mTrackers.containsKey(target)) {

            Tracker tracker;
            switch (target) {
                case APP:

                    tracker = GoogleAnalytics.getInstance(mContext)
                            .newTracker(R.xml.app_tracker);

                    mTrackers.put(target, tracker);
                    break;

                default:
                    throw new IllegalArgumentException(
                            "Unhandled analytics target " + target);
            }

        }
        return mTrackers.get(target);
    }
}
