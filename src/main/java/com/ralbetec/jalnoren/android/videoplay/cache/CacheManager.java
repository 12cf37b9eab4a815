/*
 * Builds the app-wide video cache proxy, sizing its limit from free space on external storage and
 * recording in VideoSettingManager whether caching is allowed. getInstance lazily creates the
 * single CacheManager, and its constructor runs initCache. getCache hands out the static
 * HttpProxyCacheServer and reruns initCache while that server is still null, for example after a
 * failed build. The allowed flag is rewritten on every initCache run, so it reflects the latest
 * sizing and build outcome.
 */
package com.ralbetec.jalnoren.android.videoplay.cache;

import com.danikula.videocache.HttpProxyCacheServer;
import com.ralbetec.jalnoren.core.AppContext;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.ralbetec.jalnoren.core.util.StorageUtils;
import com.ralbetec.jalnoren.core.service.setting.VideoSettingManager;

/**
 * 缓存管理类
 *
 */
public class CacheManager {
    private static CacheManager instance;

    private static HttpProxyCacheServer cache;

    private CacheManager() {
        initCache();
    }

    /**
     * The second null check inside the class lock means two threads that both pass the first check
     * still create only one manager.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if(instance == null){
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    public HttpProxyCacheServer getCache() {
        if (cache == null) {
            initCache();
        }
        return cache;
    }

    private void initCache() {
        //根据SD卡可用空间(MB)确定缓存大小(MB)
        long availaleSDSize = StorageUtils.getSdAvailableSize() / 1024L / 1024L;
        int cacheSize = 0;
        // Free space is in MB, and the tiers pick a cache size in MB: 20480 or more gives 2560,
        // 10240 to 20479 gives 1536, 1024 to 10239 gives 1024, 600 to 1023 gives 500, and below
        // 600 stays 0. For example, 15000 MB free yields a 1536 MB cache.
        if (availaleSDSize >= 20 * 1024L) {
            cacheSize = 20 * 128;
        } else if (availaleSDSize < 20 * 1024L && availaleSDSize >= 10 * 1024L) {
            cacheSize = 1536;
        } else if (availaleSDSize < 10 * 1024L && availaleSDSize >= 1024L) {
            cacheSize = 1024;
        } else if (availaleSDSize < 1024 && availaleSDSize >= 600) {
            cacheSize = 500;
        }
        LogUtils.log("test",""+availaleSDSize);
        VideoSettingManager settingManager = VideoSettingManager.getInstance();
        if (cacheSize == 0) {
            settingManager.setCanCacheOnSDAvailSize(false);
        } else {
            settingManager.setCanCacheOnSDAvailSize(true);
        }


        try {
            // The MB figure is turned into bytes here, so 1536 becomes 1536 * 1024 * 1024.
            cache = new HttpProxyCacheServer.Builder(AppContext.getContext())
                    .maxCacheSize(cacheSize * 1024 * 1024L)
                    .build();
        } catch (Exception e) {
            //创建失败，禁止缓存
            settingManager.setCanCacheOnSDAvailSize(false);
            e.printStackTrace();
        }
    }

}
