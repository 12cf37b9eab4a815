/*
 * Holds banner display settings in an object fixed after construction. Values are gathered on the
 * nested Builder and copied field by field into a new bean by build. The bean has only getters, so
 * it cannot be changed later, and a different setting needs a new build.
 */
package com.ralbetec.jalnoren.android.ad.bean;

public class AdBannerBean {
    //banner 广告大小
    private int width;
    private int height;
    //展示时长
    private int showDuration;
    //间隔时长
    private int intervalDuration;
    //切换间隔
    private int changeDuration;
    //是否需要动画
    private boolean isNeedAnimation;
    //动画的风格
    private int animationStyle;
    //标识显示的位置
    private String position;

    /**
     * Copies each field from the builder at this moment, so setters called on the builder
     * afterward do not reach this bean.
     */
    public AdBannerBean(Builder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.showDuration = builder.showDuration;
        this.intervalDuration = builder.intervalDuration;
        this.changeDuration = builder.changeDuration;
        this.isNeedAnimation = builder.isNeedAnimation;
        this.animationStyle = builder.animationStyle;
        this.position = builder.position;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getShowDuration() {
        return showDuration;
    }

    public int getIntervalDuration() {
        return intervalDuration;
    }

    public int getChangeDuration() {
        return changeDuration;
    }

    public boolean isNeedAnimation() {
        return isNeedAnimation;
    }

    public int getAnimationStyle() {
        return animationStyle;
    }

    public String getPosition() {
        return position;
    }

    /**
     * Unset fields keep Java defaults: 0 for sizes and durations, false for animation, and null
     * for position. Nothing checks ranges, so zero or negative sizes pass through as given.
     */
    public static class Builder {
        private int width;
        private int height;
        private int showDuration;
        private int intervalDuration;
        private int changeDuration;
        private boolean isNeedAnimation;
        private int animationStyle;
        private String position;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setShowDuration(int showDuration) {
            this.showDuration = showDuration;
            return this;
        }

        public Builder setIntervalDuration(int intervalDuration) {
            this.intervalDuration = intervalDuration;
            return this;
        }

        public Builder setChangeDuration(int changeDuration) {
            this.changeDuration = changeDuration;
            return this;
        }

        public Builder setNeedAnimation(boolean needAnimation) {
            isNeedAnimation = needAnimation;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setPosition(String position) {
            this.position = position;
            return this;
        }

        /**
         * Each call returns a new bean, so one builder can produce several; for example, build,
         * then setWidth(300), then build again gives two beans with different widths.
         */
        public AdBannerBean build() {
            return new AdBannerBean(this);
        }

    }
}
