/*
 * Describes one placement variant of an ad, listed inside AdInfoBean2. It mirrors AdInfoBean2's
 * timing, description, argument and animation fields but has no ad code or show type, and adds
 * Showpercent.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import java.io.Serializable;

public class PlaceAdInfoBean implements Serializable {


    private int AdType;
    /**
     * Showpercent is stored as given; no range is enforced, so values outside any expected range
     * pass through unchanged.
     */
    private int Showpercent;
    //广告展示时长
    private int Duration;
    /**
     * DelayDuration and IntervalDuration stay 0 unless set, like every int field here.
     */
    private int DelayDuration;
    private int IntervalDuration;
    private String AdDes;
    /**
     * Arg1 and Arg2 are untyped strings passed on as stored, and either may be null.
     */
    private String Arg1;
    private String Arg2;

    /**
     * Animation and AnimationDuration are int values carried without validation.
     */
    private int Animation;
    private int AnimationDuration;

    public int getAdType() {
        return AdType;
    }

    public void setAdType(int adType) {
        AdType = adType;
    }

    public int getShowpercent() {
        return Showpercent;
    }

    public void setShowpercent(int showpercent) {
        Showpercent = showpercent;
    }

    public int getDuration() {
        return Duration;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }

    public int getDelayDuration() {
        return DelayDuration;
    }

    public void setDelayDuration(int delayDuration) {
        DelayDuration = delayDuration;
    }

    public int getIntervalDuration() {
        return IntervalDuration;
    }

    public void setIntervalDuration(int intervalDuration) {
        IntervalDuration = intervalDuration;
    }

    public String getAdDes() {
        return AdDes;
    }

    public void setAdDes(String adDes) {
        AdDes = adDes;
    }

    public String getArg1() {
        return Arg1;
    }

    public void setArg1(String arg1) {
        Arg1 = arg1;
    }

    public String getArg2() {
        return Arg2;
    }

    public void setArg2(String arg2) {
        Arg2 = arg2;
    }

    public int getAnimation() {
        return Animation;
    }

    public void setAnimation(int animation) {
        Animation = animation;
    }

    public int getAnimationDuration() {
        return AnimationDuration;
    }

    public void setAnimationDuration(int animationDuration) {
        AnimationDuration = animationDuration;
    }
}
