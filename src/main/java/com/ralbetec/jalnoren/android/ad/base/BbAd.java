/*
 * Starts the ad module and gathers its global settings. init opens the ad database, runs
 * deleteNonExistentDownloadFiles, posts ad counts on each call, and returns the single shared
 * Builder. The Builder's setters either forward values to ProductConfig and the logger or store
 * them in static fields, and each returns the same Builder so calls can chain. Because every
 * setting is static, it applies process-wide whichever Builder reference is used.
 */
package com.ralbetec.jalnoren.android.ad.base;

import android.content.Context;

import com.ralbetec.jalnoren.android.ad.db.AdDatabaseHelper;
import com.ralbetec.jalnoren.android.ad.util.CommonUtil;
import com.ralbetec.jalnoren.android.ad.util.L;
import com.ralbetec.jalnoren.core.util.ProductConfig;

public class BbAd {

    public static Builder init(Context context) {
        AdDatabaseHelper adDatabaseHelper = AdDatabaseHelper.getInstance(context);
        // The returned database is discarded; the call is made for its side effect of opening the
        // database before the cleanup that follows.
        adDatabaseHelper.getReadableDatabase();
        adDatabaseHelper.deleteNonExistentDownloadFiles();
        //初始化时提交一次广告信息
        CommonUtil.postAdCount(context);
        return Builder.getDefault();
    }


    public static class Builder {
        /**
         * volatile lets other threads see a fully built instance under the double-checked locking
         * in getDefault.
         */
        private static volatile Builder instance;
        private static boolean log;

        private static String ttAppId;
        private static String ttAppName;
        private static String toolBarColor;

        /**
         * Creates the instance at most once: the second null check inside the lock stops two
         * threads that both passed the first check from each creating one.
         */
        public static Builder getDefault() {
            if (instance == null) {
                synchronized (Builder.class) {
                    if (instance == null) {
                        instance = new Builder();
                    }
                }
            }
            return instance;
        }

        public Builder setProjectID(int projectID) {
            ProductConfig.setProjectId(projectID);
            return this;
        }

        public Builder setProductID(int productID) {
            ProductConfig.setProductId(productID);
            return this;
        }

        public Builder setChID(int chID) {
            ProductConfig.setChId(chID);
            return this;
        }

        /**
         * 设置渠道 id,字符串形式
         *
         * @param chCode 渠道 code
         */
        public Builder setChCode(String chCode) {
            ProductConfig.setChCode(chCode);
            return this;
        }

        public Builder setSecretKey(String key) {
            ProductConfig.setSecretKey(key);
            return this;
        }

        public Builder setXxteaKey(String key) {
            ProductConfig.setXxteaKey(key);
            return this;
        }

        /**
         * @param isLog 日志
         */
        public Builder setLog(boolean isLog) {
            if (isLog) {
                L.openAll();
            } else {
                L.closeAll();
            }
            return this;
        }


        /**
         * Falls back lazily to a default colour, so setting null restores that default on the next
         * read; for example, setToolBarColor(null) followed by getToolBarColor() returns #1CC2FF.
         */
        public static String getToolBarColor() {
            if (toolBarColor==null){
                toolBarColor="#1CC2FF";
            }
            return toolBarColor;
        }

        public Builder setToolBarColor(String toolBarColor) {
            Builder.toolBarColor = toolBarColor;
            return this;
        }

        /**
         * Returns null until setTtAppId is called, and getTtAppName behaves the same way with its
         * own setter.
         */
        public static String getTtAppId() {
            return ttAppId;
        }

        public Builder setTtAppId(String ttAppId) {
            Builder.ttAppId = ttAppId;
            return this;
        }

        public static String getTtAppName() {
            return ttAppName;
        }

        public Builder setTtAppName(String ttAppName) {
            Builder.ttAppName = ttAppName;
            return this;
        }
    }
}
