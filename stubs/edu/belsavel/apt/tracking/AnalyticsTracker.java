/*
 * Stand-in for the host's usage tracking: not the real thing. Records nothing.
 */
package edu.belsavel.apt.tracking;

/**
 * Tracks what users do.
 */
public final class AnalyticsTracker {

    private static final AnalyticsTracker sInstance = new AnalyticsTracker();

    /** The tools events are tracked for. */
    public enum Category { BOT }

    /** @return the tracker */
    public static AnalyticsTracker getInstance() {
        return sInstance;
    }

    /** Records nothing. */
    public void trackEvent(Category iCategory, String iEvent) {
    }
}
