/*
 * Stand-in for ExoPlayer r2.5's com.google.android.exoplayer2.trackselection.TrackSelectionArray: no tracks are
 * selected by the stand-in player, so its length is 0.
 */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
    public final int length = 0;
}
