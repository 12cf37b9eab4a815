/*
 * Stand-in for ExoPlayer r2.5's com.google.android.exoplayer2.source.SingleSampleMediaSource: a side-loaded track
 * (subtitles) at a URI.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSource;

public final class SingleSampleMediaSource implements MediaSource {
    private final Uri uri;

    public SingleSampleMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Format format, long durationUs) {
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
