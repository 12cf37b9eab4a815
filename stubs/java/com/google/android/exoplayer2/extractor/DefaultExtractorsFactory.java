/*
 * Stand-in for ExoPlayer r2.5's com.google.android.exoplayer2.extractor.DefaultExtractorsFactory (a type only).
 */
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
