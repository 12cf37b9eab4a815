/*
 * Stand-in for ExoPlayer r2.5's com.google.android.exoplayer2.trackselection.DefaultTrackSelector.
 */
package com.google.android.exoplayer2.trackselection;

/**
 * Unlike ExoPlayer's, it only stores the factory.
 */
public class DefaultTrackSelector extends TrackSelector {
    private final TrackSelection.Factory adaptiveTrackSelectionFactory;

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }
}
