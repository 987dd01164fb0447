package unnamed;

import android.util.Log;

/**
 * Stand-in for the analytics service's tracker: events and page views go to the log and
 * nowhere else.
 */
public final class Tracker {

	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public final void sendEvent(String category, String action, String label, Long value) {
		trackEvent(category, action, label, value);
	}

	public final void trackEvent(String category, String action, String label, Long value) {
		Log.d("Tracker", String.format("%s event %s/%s/%s/%s", trackingId, category, action, label, value));
	}

	public final void trackPageView(String page) {
		Log.d("Tracker", String.format("%s page view %s", trackingId, page));
	}
}
