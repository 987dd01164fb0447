package unnamed;

import android.content.Context;

/**
 * Stand-in for the analytics service's tracker factory: hands out log-only trackers.
 */
public final class TrackerFactory {

	private static TrackerFactory instance;

	public static TrackerFactory getInstance(Context context) {
		if(instance == null) {
			instance = new TrackerFactory();
		}
		return instance;
	}

	public final Tracker getTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
