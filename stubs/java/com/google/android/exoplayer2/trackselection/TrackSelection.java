/*
 * Stand-in for ExoPlayer r2.5's com.google.android.exoplayer2.trackselection.TrackSelection (its Factory type only).
 */
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
    interface Factory {
    }
}
