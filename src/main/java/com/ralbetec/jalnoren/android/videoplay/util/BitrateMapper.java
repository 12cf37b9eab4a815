/*
 * Maps a video quality label to a fixed numeric rate.
 */
package com.ralbetec.jalnoren.android.videoplay.util;

/**
 * 清晰度与大小之间的映射
 *
 */
public class BitrateMapper {
    /**
     * Only "270", "360" and "540" are recognised, and any other string returns 0.
     */
    public static double toBitrate(String quality){
        double result = 0;
        switch (quality){
            case "270":
                result = 37.5;
                break;
            case "360":
                result = 65.5;
                break;
            case "540":
                result = 125;
                break;
        }
        return result;
    }
}
