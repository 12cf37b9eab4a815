package com.ralbetec.jalnoren.core.service;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;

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
        // ARouter's own services first: init looks up its interceptor service, which every activity route goes through
        registerRouteGroups("arouterapi");
        ARouter.init(application);
        registerRouteGroups("app");
    }

    /**
     * Registers the route groups of a module's root table (generated from @Route for module "app"), so that routes
     * resolve where ARouter's own scan of the dex files finds none.
     */
    private static void registerRouteGroups(String module) {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        try {
            ((IRouteRoot) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$" + module).newInstance()).loadInto(groups);
            for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().newInstance());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
