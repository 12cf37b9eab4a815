/*
 * Stand-in for ExoPlayer r2.5's com.google.android.exoplayer2.upstream.DataSource (a type and its Factory only: the
 * stand-in player reads the media itself).
 */
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
