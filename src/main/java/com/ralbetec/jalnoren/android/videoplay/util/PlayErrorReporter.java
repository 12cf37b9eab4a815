/*
 * Turns a playback failure into one analytics event through AnalysisService, choosing the event id
 * and name from the error kind and the strategy id. Retrofit HttpExceptions are labelled with
 * their HTTP status code, and PlayerExceptions are grouped by error code. Any other throwable
 * records nothing.
 */
package com.ralbetec.jalnoren.android.videoplay.util;

import android.content.Context;

import com.ralbetec.jalnoren.android.videocore.error.PlayerException;
import com.ralbetec.jalnoren.core.service.analysis.AnalysisService;

import retrofit2.HttpException;

/**
 * 播放错误事件统计
 */
public class PlayErrorReporter {

    public static void reportError(Context context, Throwable throwable, String strategyId){
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException)throwable;
            // strategyId is dereferenced with equals, so it must not be null here. "100" goes to
            // p017/play3_error, while "1", "5" and any other id go to p018/play4_error, the last
            // with the id in the label.
            if (strategyId.equals("100")) {
                AnalysisService.getInstance().recordEventWithLabel(context, "p017", "play3_error", "网络问题(爱奇艺)：错误码 " + httpException.code());
            } else if (strategyId.equals("1")) {
                AnalysisService.getInstance().recordEventWithLabel(context, "p018", "play4_error", "网络问题(金山云)：错误码 " + httpException.code());
            } else if (strategyId.equals("5")) {
                AnalysisService.getInstance().recordEventWithLabel(context, "p018", "play4_error", "网络问题(百度云)：错误码 " + httpException.code());
            } else {
                AnalysisService.getInstance().recordEventWithLabel(context, "p018", "play4_error", "网络问题(当前策略ID:" + strategyId + ")：错误码 " + httpException.code());
            }
        } else if (throwable instanceof PlayerException) {
            PlayerException playerException = (PlayerException) throwable;
            // Codes 2001, 2002 and 2009 split on strategy "100" like the HTTP case. Codes 3000 to
            // 3007 always record p017 with the bare message, and 4000 to 4002 always record p018
            // with the strategy id. Other codes record nothing. For example, code 3004 records
            // play3_error whatever the strategy.
            switch (playerException.getErrorCode()){
                case 2001:
                case 2002:
                case 2009:
                    if (strategyId.equals("100")) {
                        AnalysisService.getInstance().recordEventWithLabel(context, "p017", "play3_error",  playerException.getMessage());
                    } else {
                        AnalysisService.getInstance().recordEventWithLabel(context, "p018", "play4_error", "(当前策略ID:" + strategyId + ")：错误信息" + playerException.getMessage());
                    }
                    break;
                case 3000:
                case 3001:
                case 3002:
                case 3003:
                case 3004:
                case 3005:
                case 3006:
                case 3007:
                    AnalysisService.getInstance().recordEventWithLabel(context, "p017", "play3_error", playerException.getMessage());
                    break;
                case 4000:
                case 4001:
                case 4002:
                    AnalysisService.getInstance().recordEventWithLabel(context, "p018", "play4_error", "(当前策略ID:" + strategyId + "))：错误信息" + playerException.getMessage());
                    break;
                default:
                    break;
            }
        }
    }
}
