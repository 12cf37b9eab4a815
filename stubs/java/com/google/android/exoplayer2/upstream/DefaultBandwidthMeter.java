/*
 * Stand-in for ExoPlayer r2.5's com.google.android.exoplayer2.upstream.DefaultBandwidthMeter (measures nothing).
 */
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener<Object> {
}
