/*
 * Stand-in for ExoPlayer r2.5's com.google.android.exoplayer2.trackselection.TrackSelector (a type only: the
 * stand-in player selects no tracks).
 */
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
