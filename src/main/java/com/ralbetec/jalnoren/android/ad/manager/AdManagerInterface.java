/*
 * Lifecycle contract for one ad platform manager: init receives the context, the AdContract that
 * receives its events and the request parameters, and pause, resume, stop and release follow.
 */
package com.ralbetec.jalnoren.android.ad.manager;

import android.content.Context;
import android.support.annotation.Keep;

import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.mvp.AdContract;

@Keep
public interface AdManagerInterface {

    void init(Context context, AdContract adContract, AdParamBean adParamBean);

    void pause();

    void resume();

    void stop();

    void release();
}
