/*
 * Stand-in for ExoPlayer r2.5's com.google.android.exoplayer2.source.MediaSource. The stand-in player loads the
 * media at getUri() (a stand-in member: the real interface prepares periods through the player instead).
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    Uri getUri();
}
