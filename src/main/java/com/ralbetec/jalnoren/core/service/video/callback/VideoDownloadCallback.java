package com.ralbetec.jalnoren.core.service.video.callback;

/**
 * 视频下载流程回调
 */
public interface VideoDownloadCallback {

    /**
     * @param message 展示给用户的提示
     */
    void onFailure(String message);
}
