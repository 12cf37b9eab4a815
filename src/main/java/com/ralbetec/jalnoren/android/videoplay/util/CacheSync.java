/*
 * Uploads locally counted play and download records and clears them once the server accepts them.
 * Each method snapshots every stored row, serializes the list to JSON, encodes the text with
 * EncodeUtils and posts it with the argument 2. Subscription happens on a new thread, and the
 * response is passed on one second after it arrives. Rows are deleted only in onSuccess, so on
 * error or without a reply they stay and are sent again, along with newer rows, on the next call.
 */
package com.ralbetec.jalnoren.android.videoplay.util;

import com.ralbetec.jalnoren.android.videoplay.bean.VideoPlayCountDao;
import com.ralbetec.jalnoren.android.videoplay.service.DownloadRecordService;
import com.ralbetec.jalnoren.android.videoplay.service.PlayRecordService;
import com.ralbetec.jalnoren.core.util.EncodeUtils;
import com.ralbetec.jalnoren.core.util.JsonUtils;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.ResponseCallback;
import com.ralbetec.jalnoren.core.service.video.VideoDownloadCountManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import org.litepal.crud.DataSupport;

/**
 * 缓存同步类
 *
 */
public class CacheSync {
    /**
     * Sends the stored play counts. When findAll returns null or an empty list, no request is
     * made.
     */
    public static void uploadCacheList() {

        List list = VideoPlayCountDao.findAll();
        if (list != null && !list.isEmpty()) {
            String cacheList = "";
            try {
                LogUtils.log("test", "cache_json=" + JsonUtils.toJson(list));
                // JSON is built twice, once for the log and once for the payload, and the encoded
                // string is what the server receives.
                cacheList = EncodeUtils.encode(JsonUtils.toJson(list));
            } catch (Exception e) {
                e.printStackTrace();
            }
            PlayRecordService service = new PlayRecordService();
            // delay shifts the response and completion by one second. subscribeOn, unsubscribeOn
            // and observeOn each move their work to a fresh thread, so onSuccess deletes rows off
            // the caller's thread.
            service.postPlayRecord(cacheList, 2)
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .unsubscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.newThread())
                    .subscribe(new ResponseCallback<String>() {
                        // Only the uploaded rows are deleted; rows added after findAll took its
                        // snapshot stay for the next call.
                        @Override
                        public void onSuccess(BaseResponse<String> response) {
                            //清空已上传数据数据
                            for (Object row : list) {
                                ((DataSupport) row).delete();
                            }
                        }

                        // Errors are ignored here, and keeping the rows is what lets a later call
                        // retry them.
                        @Override
                        public void onError(ApiException e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }


    /**
     * Follows the same flow as uploadCacheList for download counts, posting through
     * DownloadRecordService.postDownloadRecord instead.
     */
    public static void uploadDownloadList() {
        // The rows are cast to DataSupport on success, so findAll must return LitePal records.
        List list = VideoDownloadCountManager.findAll();
        if (list != null && !list.isEmpty()) {
            String downloadList = "";
            try {
                LogUtils.log("test", "download_json=" + JsonUtils.toJson(list));
                downloadList = EncodeUtils.encode(JsonUtils.toJson(list));
            } catch (Exception e) {
                e.printStackTrace();
            }

            DownloadRecordService service = new DownloadRecordService();
            service.postDownloadRecord(downloadList, 2).delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .unsubscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.newThread())
                    .subscribe(new ResponseCallback<String>() {
                        // Clears only the uploaded download count rows, not those added since.
                        @Override
                        public void onSuccess(BaseResponse<String> response) {
                            //清空已上传数据数据
                            for (Object row : list) {
                                ((DataSupport) row).delete();
                            }
                        }

                        @Override
                        public void onError(ApiException e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

}
