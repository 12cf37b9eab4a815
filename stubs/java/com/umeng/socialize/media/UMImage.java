/*
 * Stand-in for the Umeng share SDK's image (com.umeng.socialize.media.UMImage): an
 * image given by its URL.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
