/*
 * Stand-in for ExoPlayer r2.5's com.google.android.exoplayer2.PlaybackParameters (a listener argument type only).
 */
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
