/*
 * Holds splash-ad settings: style, skip-button flag, show time, count, background and button
 * resources, and an ad info object. Values are collected on the nested Builder and copied into a
 * new bean by build. Unlike the banner settings, every field also has a setter, so the bean can
 * change after it is built.
 */
package com.ralbetec.jalnoren.android.ad.bean;

public class AdSplashBean {
    //广告样式
    private int style;
    //是否展示开屏跳过按钮
    private boolean isShowAdSkipView;
    //开屏广告展示时长
    private int showTime;
    //开屏广告展示的次数
    private int count;
    //背景资源
    private String backgroundResource;
    //开屏按钮资源路径或者文案
    private String buttonResource;
    private AdInfoBean adInfoBean;

    /**
     * Copies the builder's fields at this moment; the ad info object is shared by reference, not
     * copied.
     */
    public AdSplashBean(Builder builder) {
        this.style = builder.style;
        this.isShowAdSkipView = builder.isShowAdSkipView;
        this.showTime = builder.showTime;
        this.count = builder.count;
        this.backgroundResource = builder.backgroundResource;
        this.buttonResource = builder.buttonResource;
        this.adInfoBean = builder.adInfoBean;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public boolean isShowAdSkipView() {
        return isShowAdSkipView;
    }

    public void setShowAdSkipView(boolean showAdSkipView) {
        isShowAdSkipView = showAdSkipView;
    }

    /**
     * showTime and count default to 0 when not set on the builder, and with no range check, zero
     * or negative values are stored as given.
     */
    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getBackgroundResource() {
        return backgroundResource;
    }

    public void setBackgroundResource(String backgroundResource) {
        this.backgroundResource = backgroundResource;
    }

    public String getButtonResource() {
        return buttonResource;
    }

    public void setButtonResource(String buttonResource) {
        this.buttonResource = buttonResource;
    }

    public AdInfoBean getAdInfoBean() {
        return adInfoBean;
    }

    public void setAdInfoBean(AdInfoBean adInfoBean) {
        this.adInfoBean = adInfoBean;
    }

    /**
     * Unset fields keep Java defaults: style 0, the skip-button flag false, and the strings and ad
     * info null.
     */
    public static class Builder {
        private int style;
        private boolean isShowAdSkipView;
        private int showTime;
        private int count;
        private String backgroundResource;
        private String buttonResource;
        private AdInfoBean adInfoBean;

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setShowAdSkipView(boolean showAdSkipView) {
            isShowAdSkipView = showAdSkipView;
            return this;
        }

        public Builder setShowTime(int showTime) {
            this.showTime = showTime;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setBackgroundResource(String backgroundResource) {
            this.backgroundResource = backgroundResource;
            return this;
        }

        public Builder setButtonResource(String buttonResource) {
            this.buttonResource = buttonResource;
            return this;
        }

        public Builder setAdInfoBean(AdInfoBean adInfoBean) {
            this.adInfoBean = adInfoBean;
            return this;
        }

        /**
         * Each call builds a new bean, so a builder can be reused; for example, setShowTime(5),
         * build, setShowTime(3), build gives two beans with show times 5 and 3.
         */
        public AdSplashBean build() {
            return new AdSplashBean(this);
        }

    }
}
