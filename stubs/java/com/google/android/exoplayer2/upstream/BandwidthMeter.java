/*
 * Stand-in for ExoPlayer r2.5's com.google.android.exoplayer2.upstream.BandwidthMeter (a type only).
 */
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
