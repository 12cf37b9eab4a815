/*
 * Stand-in for ExoPlayer r2.5's com.google.android.exoplayer2.source.TrackGroupArray: the stand-in player exposes no
 * tracks, so its length is 0.
 */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    public final int length = 0;
}
