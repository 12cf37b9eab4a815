/*
 * Describes one ad entry in AdConfigBean2's list, with its identity, timing and animation settings
 * and a nested list of per-placement entries held as PlaceAdInfoBean. It is plain data with no
 * checks, and every setter stores its value as given.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import java.io.Serializable;
import java.util.List;

public class AdInfoBean2 implements Serializable {
    private String AdCode;
    /**
     * AdType is a bare int code, and no range is checked here, so any value from the stored config
     * passes through; the same holds for ShowType.
     */
    private int AdType;
    //广告展示时长
    private int Duration;
    /**
     * DelayDuration and IntervalDuration stay 0 until set, as unset int fields do.
     */
    private int DelayDuration;
    private int IntervalDuration;
    private String AdDes;
    /**
     * Arg1 and Arg2 are untyped string arguments carried through as stored, and either may be
     * null.
     */
    private String Arg1;
    private String Arg2;
    private int Animation;
    private int AnimationDuration;
    private int ShowType;

    /**
     * May be null when the config carries no placement list, and no empty list is created here, so
     * callers must check before iterating.
     */
    private List<PlaceAdInfoBean> PlaceAdInfoList;

    public String getAdCode() {
        return AdCode;
    }

    public void setAdCode(String adCode) {
        AdCode = adCode;
    }

    public int getAdType() {
        return AdType;
    }

    public void setAdType(int adType) {
        AdType = adType;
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

    public int getShowType() {
        return ShowType;
    }

    public void setShowType(int showType) {
        ShowType = showType;
    }

    public List<PlaceAdInfoBean> getPlaceAdInfoList() {
        return PlaceAdInfoList;
    }

    public void setPlaceAdInfoList(List<PlaceAdInfoBean> placeAdInfoList) {
        PlaceAdInfoList = placeAdInfoList;
    }
}
