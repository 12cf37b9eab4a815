package com.ralbetec.jalnoren.core.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralbetec.jalnoren.core.imageloader.config.DisplayOptions;

/**
 * 图片加载（Glide）：按DisplayOptions设置加载中/失败图片、缓存方式，按需以GIF解码
 */
public class ImageLoader {

    /**
     * Created lazily by getInstance, which uses double-checked locking; volatile makes the new
     * instance visible to other threads.
     */
    private static volatile ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 显示url的图片；options.asGif为true时按GIF解码
     */
    public void displayImage(ImageView imageView, String url, DisplayOptions options) {
        if (options != null && options.isAsGif()) {
            loadGif(imageView, url, options);
        } else {
            // Uses the application context, so the request follows the app lifecycle rather than
            // that of the view's activity.
            into(Glide.with(imageView.getContext().getApplicationContext()).load(url), imageView, options);
        }
    }

    /**
     * 以GIF解码显示url的图片（动图）
     */
    public void loadGif(ImageView imageView, String url, DisplayOptions options) {
        into(Glide.with(imageView.getContext().getApplicationContext()).load(url).asGif(), imageView, options);
    }

    private void into(GenericRequestBuilder<String, ?, ?, ?> request, ImageView imageView, DisplayOptions options) {
        if (options != null) {
            // Zero means unset and leaves Glide's default.
            if (options.getPlaceholder() != 0) {
                request.placeholder(options.getPlaceholder());
            }
            if (options.getError() != 0) {
                request.error(options.getError());
            }
            // Only SOURCE changes disk caching; null keeps Glide's default.
            if (options.getCacheStrategy() == DisplayOptions.CacheStrategy.SOURCE) {
                request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            }
        }
        request.into(imageView);
    }
}
