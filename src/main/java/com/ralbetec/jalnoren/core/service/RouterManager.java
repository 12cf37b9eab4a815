package com.ralbetec.jalnoren.core.service;

import android.app.Application;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public class RouterManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile RouterManager instance = null;

    private static ARouter router;

    private RouterManager() {
        router = ARouter.getInstance();
    }

    public static RouterManager getInstance() {
        if (instance == null) {
            synchronized (RouterManager.class) {
                if (instance == null) {
                    instance = new RouterManager();
                }
            }
        }
        return instance;
    }

    /**
     * ARouter must be initialized with the application before any route is built.
     */
    public static void init(Application application) {
        ARouter.init(application);
    }

    /**
     * Dynamically build routes
     *
     * @param path raw path
     * @return the {@link Postcard} corresponding to {@code path}
     */
    public Postcard build(String path) {
        return router.build(path);
    }
}
