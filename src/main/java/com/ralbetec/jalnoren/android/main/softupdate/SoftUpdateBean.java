/*
 * Holds the update check's result: a download address, which showUpdate reads to start the APK
 * download, and a channel code.
 */
package com.ralbetec.jalnoren.android.main.softupdate;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

/**
 * Describe:软件强制更新
 */
public class SoftUpdateBean extends BaseBean {
    private String DownLoUrl;//下载地址
    private String ChannelCode;//渠道编码

    public String getDownLoUrl() {
        return DownLoUrl;
    }

    public void setDownLoUrl(String downLoUrl) {
        DownLoUrl = downLoUrl;
    }

    public String getChannelCode() {
        return ChannelCode;
    }

    public void setChannelCode(String channelCode) {
        ChannelCode = channelCode;
    }
}
