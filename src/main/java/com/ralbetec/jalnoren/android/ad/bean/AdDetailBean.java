/*
 * Read-only shape of a house ad's detail, with nested types for each main image, the app to
 * download and the link preview. No setters exist, so every field stays at its default unless
 * written from outside. Lists and nested objects are null, not empty, when absent.
 */
package com.ralbetec.jalnoren.android.ad.bean;

import java.util.List;

/**
 * 自家广告的内容（AdInfoBean.adConfig 的 JSON）：链接、主图列表、应用信息和链接信息
 */
public class AdDetailBean {
    private String linkUrl;
    private List<MainPick> mainPicList;
    private AppInfo appInfo;
    private LinkInfo linkInfo;

    public String getLinkUrl() {
        return linkUrl;
    }

    public List<MainPick> getMainPicList() {
        return mainPicList;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public LinkInfo getLinkInfo() {
        return linkInfo;
    }

    /**
     * 一张主图；picValue 是它的权重
     */
    public static class MainPick {
        /**
         * picID names the image, picUrl says where to load it from, and picValue sets its weight.
         */
        private int picID;
        private String picUrl;
        private int picValue;

        public int getPicID() {
            return picID;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public int getPicValue() {
            return picValue;
        }
    }

    /**
     * App shown for a download ad: its name, icon, description and a confirm setting.
     */
    public static class AppInfo {
        private String name;
        private String ico;
        private String describe;
        /**
         * This is an int rather than a boolean, and its values are not interpreted in this class.
         */
        private int isConfirm;

        public String getName() {
            return name;
        }

        public String getIco() {
            return ico;
        }

        public String getDescribe() {
            return describe;
        }

        public int getIsConfirm() {
            return isConfirm;
        }
    }

    /**
     * Title, icon and description shown for a link ad.
     */
    public static class LinkInfo {
        private String title;
        private String ico;
        private String describe;

        public String getTitle() {
            return title;
        }

        public String getIco() {
            return ico;
        }

        public String getDescribe() {
            return describe;
        }
    }
}
