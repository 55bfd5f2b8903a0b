/*
 * Stand-in for a Google Analytics tracker: it keeps its tracking id and sends nothing.
 */
package com.google.android.gms.analytics;

public class Tracker {
    final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }
}
