/*
 * Stand-in for ExoPlayer r2.5's com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection (its Factory).
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

/**
 * Unlike ExoPlayer's, this Factory only keeps the meter.
 */
public class AdaptiveTrackSelection {

    public static final class Factory implements TrackSelection.Factory {
        private final BandwidthMeter bandwidthMeter;

        public Factory(BandwidthMeter bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
        }
    }
}
