/*
 * Stand-in for ExoPlayer r2.5's com.google.android.exoplayer2.extractor.ExtractorsFactory (a type only).
 */
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
