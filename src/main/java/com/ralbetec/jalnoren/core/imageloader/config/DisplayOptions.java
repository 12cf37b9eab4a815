/*
 * Image display settings built once through DisplayOptionsBuilder and then read-only. ImageLoader
 * reads them to set the loading and error images, the disk cache mode and GIF decoding.
 */
package com.ralbetec.jalnoren.core.imageloader.config;

/**
 * 图片显示参数：加载中/失败时的图片、磁盘缓存方式、是否按GIF解码
 */
public class DisplayOptions {

    /**
     * 磁盘缓存方式。SOURCE：缓存原始数据（GIF需要）；未设置时按Glide默认缓存处理后的结果
     */
    public enum CacheStrategy {
        SOURCE
    }

    private final int placeholder;
    private final int error;
    private final CacheStrategy cacheStrategy;
    private final boolean asGif;

    /**
     * Values are copied from the builder, so later builder changes do not affect options already
     * built.
     */
    private DisplayOptions(DisplayOptionsBuilder builder) {
        placeholder = builder.placeholder;
        error = builder.error;
        cacheStrategy = builder.cacheStrategy;
        asGif = builder.asGif;
    }

    /** 0 表示不设置 */
    public int getPlaceholder() {
        return placeholder;
    }

    /** 0 表示不设置 */
    public int getError() {
        return error;
    }

    public CacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }

    public boolean isAsGif() {
        return asGif;
    }

    public static class DisplayOptionsBuilder {
        /**
         * Unset fields stay 0, null or false, which ImageLoader treats as using Glide's defaults.
         */
        private int placeholder;
        private int error;
        private CacheStrategy cacheStrategy;
        private boolean asGif;

        public DisplayOptionsBuilder setPlaceholder(int resId) {
            placeholder = resId;
            return this;
        }

        public DisplayOptionsBuilder setError(int resId) {
            error = resId;
            return this;
        }

        public DisplayOptionsBuilder cacheStrategy(CacheStrategy strategy) {
            cacheStrategy = strategy;
            return this;
        }

        public DisplayOptionsBuilder asGif(boolean asGif) {
            this.asGif = asGif;
            return this;
        }

        /**
         * Each call creates a new instance from the builder's current values.
         */
        public DisplayOptions build() {
            return new DisplayOptions(this);
        }
    }
}
