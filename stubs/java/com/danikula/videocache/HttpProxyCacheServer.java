/*
 * Stand-in for the video proxy cache (AndroidVideoCache's com.danikula.videocache.HttpProxyCacheServer),
 * which no public registry serves. Only the members the app calls; it keeps its settings and caches nothing, so
 * getProxyUrl hands back the original address.
 */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    private final long maxCacheSize;

    private HttpProxyCacheServer(Builder builder) {
        this.maxCacheSize = builder.maxCacheSize;
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public static final class Builder {
        private long maxCacheSize = 512 * 1024 * 1024L;

        public Builder(Context context) {
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
