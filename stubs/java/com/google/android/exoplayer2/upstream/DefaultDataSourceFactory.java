/*
 * Stand-in for ExoPlayer r2.5's com.google.android.exoplayer2.upstream.DefaultDataSourceFactory: keeps the user agent.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent, TransferListener<? super DataSource> listener) {
        this.userAgent = userAgent;
    }
}
