/*
 * Stand-in for ExoPlayer r2.5's com.google.android.exoplayer2.source.MergingMediaSource: sources played together;
 * the first one (the video) is what the stand-in player loads.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

public final class MergingMediaSource implements MediaSource {
    private final MediaSource[] mediaSources;

    public MergingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources;
    }

    @Override
    public Uri getUri() {
        return mediaSources[0].getUri();
    }
}
