package com.ralbetec.jalnoren.core.service.app;

import android.content.Context;

import com.ralbetec.jalnoren.core.service.RouterManager;

/**
 * 安装包下载：打开软件升级页 /update/main（url、size、isMandatoryUpdate），由它下载并安装
 */
public class ApkDownloader {

    public static void download(Context context, String url, String size, boolean isMandatoryUpdate) {
        RouterManager.getInstance()
                .build("/update/main")
                .withString("url", url)
                .withString("size", size)
                .withBoolean("isMandatoryUpdate", isMandatoryUpdate)
                .navigation();
    }
}
