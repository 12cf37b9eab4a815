/*
 * Shows a list of downloadable videos, one row per video with a cover, a numbered name and a
 * progress icon, and turns a tap on a row into start, pause, resume or a finished notice,
 * depending on the video's state. Each row's DownloadItemHolder looks up the download manager's
 * record for its video, keyed by the video id as text. It writes the derived state and percentage
 * back into the VideoDetailBean, then redraws the icon and the progress bar. Holders listen on
 * EventBus for DownloadInfoHolder events only while their row is attached, and every refresh is
 * posted through a Handler so it runs as a queued task.
 */
package com.ralbetec.jalnoren.android.videoplay.adapter;

import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadInfoHolder;
import com.ralbetec.jalnoren.android.download.DownloadManager2;
import com.ralbetec.jalnoren.android.videoplay.R;
import com.ralbetec.jalnoren.android.videoplay.util.PlayStatsReporter;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.core.imageloader.ImageLoader;
import com.ralbetec.jalnoren.core.imageloader.config.DisplayOptions;
import com.ralbetec.jalnoren.core.util.DensityUtil;
import com.ralbetec.jalnoren.core.util.NumberUtils;
import com.ralbetec.jalnoren.core.service.video.VideoDetailBean;
import com.ralbetec.jalnoren.core.service.video.VideoDownloadHelper;
import com.ralbetec.jalnoren.core.service.video.VideoItemDownloadPolicyBean;
import com.ralbetec.jalnoren.core.service.video.VideoPolicyManager;
import com.ralbetec.jalnoren.core.service.video.callback.VideoDownloadCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频下载页面适配器
 */
public class VideoDownloadAdapter extends BaseQuickAdapter<VideoDetailBean, BaseViewHolder> {

    /**
     * Cover images use the same default drawable both while loading and when loading fails.
     */
    private DisplayOptions imageOptions =  new DisplayOptions.DisplayOptionsBuilder()
            .setPlaceholder(R.drawable.replaceable_drawable_image_default)
            .setError(R.drawable.replaceable_drawable_image_default)
            .build();

    /**
     * Passed to VideoDownloadHelper when a download starts, and also used to report a tap on a
     * video that has already finished.
     */
    private VideoDownloadCallback callback;
    private DownloadItemHolder holder;

    /**
     * data may be null; every row uses the video_item_video_download layout.
     */
    public VideoDownloadAdapter(@Nullable List<VideoDetailBean> data, VideoDownloadCallback callback) {
        super(R.layout.video_item_video_download, data);
        this.callback = callback;
    }

    @Override
    protected void convert(BaseViewHolder helper, final VideoDetailBean bean) {
        // The holder is cached in the row's tag, so a recycled row keeps one holder, registered
        // with EventBus while the row is attached. The holder field always points at the most
        // recently bound row.
        if (helper.itemView.getTag() == null) {
            holder = new DownloadItemHolder(helper.itemView);
            helper.itemView.setTag(holder);
        } else {
            holder = (DownloadItemHolder) helper.itemView.getTag();
        }
        // bind stores the bean and posts a refresh, so once that task runs, the icon and bar show
        // the download manager's current state rather than the state stored in the bean.
        holder.bind(bean);
        ImageLoader.getInstance().displayImage(holder.coverImage, bean.getVideoImg(), imageOptions);
        // Numbering starts at one: adapter position 0 is formatted from 1 and placed in front of
        // the video name.
        String index = NumberUtils.formatIndex(helper.getAdapterPosition() + 1);
        holder.nameView.setText(index + bean.getVideoName());

        helper.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = bean.getVideoId();
                // The state read here is the one syncStateFromDownload last wrote, so the action
                // follows the download manager as of the latest refresh; any state not listed,
                // such as 6 (waiting), does nothing on tap.
                switch (bean.getState()) {
                    // States 1 (not downloaded) and 9 (failed) both start a fresh download: stats
                    // are reported, the video's download policy is saved, and then the helper
                    // starts the download with the adapter's callback.
                    case 1://开始下载
                    case 9:
                        PlayStatsReporter reporter = new PlayStatsReporter(VideoDownloadAdapter.this.mContext);
                        reporter.reportCustomEvent("play_page", "批量下载");
                        reporter.reportPlayPage("批量下载");
                        VideoPolicyManager.save(new VideoItemDownloadPolicyBean(bean.getVideoId(), bean.getDownloadPolicyId(),
                                bean.getVideoDefinition(), bean.getAppKey(), bean.getAppSecret()));
                        VideoDownloadHelper.startDownload(mContext, bean, callback);
                        break;

                    case 2://暂停下载
                        // Pausing cancels the manager's task for this id; the next sync maps the
                        // resulting CANCELLED record to state 3.
                        DownloadManager2.getInstance().cancelDownload(id + "");
                        break;

                    case 3://继续下载
                        // Resuming reuses the DownloadInfo the manager already holds for this id
                        // and restarts it with a null callback.
                        DownloadInfo info = DownloadManager2.getInstance().getDownloadInfo(id + "");
                        DownloadManager2.getInstance().startDownload(info, null);
                        break;

                    case 5://下载完成
                        // A finished video is not downloaded again; the tap is reported through
                        // the callback's onFailure with a message.
                        callback.onFailure("下载完成");
                        break;

                }
            }
        });

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Per-row holder that owns the row's views, the bound bean and a Handler, and keeps the row in
     * step with the download manager; refreshProgress reads video, so bind must have run before a
     * posted refresh executes.
     */
    public class DownloadItemHolder {

        //更新进度，更新界面， 任务状态改变时更新

        VideoDetailBean video;
        ImageView coverImage;
        TextView nameView;
        RelativeLayout downloadLayout;
        ImageView downloadIcon;
        ProgressBar progressBar;
        /**
         * A Handler with no looper argument uses the looper of the thread that creates it; rows
         * are built in convert on the UI thread, so posted refreshes run there.
         */
        Handler handler = new Handler();

        public DownloadItemHolder(View view) {
            // Registering while the row is attached lets onEventMainThread receive
            // DownloadInfoHolder events for this row; a closed popup or page leaves none behind.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Posting a refresh on attach picks up any change that happened while the row
                    // was off screen and not subscribed.
                    EventBus.getDefault().register(DownloadItemHolder.this);
                    handler.post(refreshTask);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    EventBus.getDefault().unregister(DownloadItemHolder.this);
                }
            });
            coverImage = view.findViewById(R.id.video_iv_video_image);
            nameView = view.findViewById(R.id.video_tv_video_name);
            downloadLayout = view.findViewById(R.id.video_rl_video_download);
            downloadIcon = view.findViewById(R.id.video_iv_video_download);
            progressBar = view.findViewById(R.id.video_pb_video_download);

        }

        public void bind(VideoDetailBean video) {
            this.video = video;
            handler.post(refreshTask);
        }

        /**
         * Syncs the bean from the manager first, then picks the bar value for that state and
         * redraws the icon from the synced state.
         */
        public void refreshProgress() {
            syncStateFromDownload();
            int downloadProgress = video.getProgress();
            switch (video.getState()) {
                case 9://下载失败
                case 5://下载完成
                case 1://未下载
                case 3://暂停
                case 4:
                case 7:
                case 8:
                    break;
                case 2://正在下载
                    // A running download at 0% is shown as 1, so the bar is never empty while
                    // downloading; for example, 0 of 5000 bytes shows 1.
                    if (downloadProgress == 0) {
                        downloadProgress = 1;
                    }
                    break;
                case 6://等待中
                    break;
                default:
                    // Any state not listed, such as 0 or 10, resets the bar to zero.
                    downloadProgress = 0;
                    break;
            }
            updateDownloadIcon(video.getState());
            progressBar.setProgress(downloadProgress);
        }

        /**
         * 根据下载器底层的状态，更新视频本身的状态.
         */
        public void syncStateFromDownload() {
            // The manager keys tasks by the video id as text, the same key the click handler uses.
            DownloadInfo downloadInfo = DownloadManager2.getInstance().getDownloadInfo("" + video.getVideoId());
            if (downloadInfo != null) {
                // Maps the manager's states to the bean's numeric codes; any other manager state
                // leaves the bean's previous state in place.
                switch (downloadInfo.getState()) {
                    case CANCELLED:
                        video.setState(3);
                        break;
                    case WAITING:
                        video.setState(6);
                        break;
                    case STARTED:
                    case LOADING:
                        video.setState(2);
                        break;
                    case SUCCESS:
                        video.setState(5);
                        break;
                    case FAILURE:
                        video.setState(9);
                        break;
                    default:
                        break;
                }
                // The percentage is bytes done times 100 divided by the total, truncated: 512 of
                // 2048 gives 25, and 1 of 3 gives 33; a length of zero or less gives 0 and avoids
                // dividing by zero.
                if (downloadInfo.getFileLength() > 0) {
                    long progress = (downloadInfo.getProgress() * 100) / downloadInfo.getFileLength();
                    video.setProgress((int)progress);
                } else {
                    video.setProgress(0);
                }
            } else {
                // When the manager has no task for this video, the video counts as not downloaded.
                video.setState(1);
                video.setProgress(0);
            }
        }

        public void updateDownloadIcon(int state) {
            int resId = 0;
            // States 1, 4, 8 and 10 get no icon; any state not listed falls back to the
            // downloading icon.
            switch (state) {
                case 9://下载失败
                    resId = R.drawable.common_video_download_failed;
                    break;
                case 3://暂停下载
                case 7:
                    resId = R.drawable.common_video_download_pause;
                    break;
                case 2://下载中
                    resId = R.drawable.common_video_download_on;
                    break;
                case 6://等待下载
                    resId = R.drawable.common_video_download_waiting;
                    break;
                case 5://下载完毕
                    resId = R.drawable.video_download_success;
                    break;
                case 1://未下载
                case 4:
                case 8:
                case 10:
                    resId = 0;
                    break;
                default:
                    resId = R.drawable.common_video_download_on;
                    break;
            }
            // A resId of 0 clears the icon's background.
            downloadIcon.setBackgroundResource(resId);

            // Fresh LayoutParams are built on every call, so rules from the other branch never
            // carry over to a reused row.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With no icon or the finished icon, the download layout is hidden and the icon is
            // pinned to the bottom-right corner, pushed 4dp outward by negative margins; every
            // other icon shows the layout and centers the icon.
            if(resId == 0 || resId == R.drawable.video_download_success) {
                downloadLayout.setVisibility(View.GONE);
                layoutParams.rightMargin = DensityUtil.dp2px(-4);
                layoutParams.bottomMargin = DensityUtil.dp2px(-4);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                downloadLayout.setVisibility(View.VISIBLE);
                layoutParams.rightMargin = DensityUtil.dp2px(0);
                layoutParams.bottomMargin = DensityUtil.dp2px(0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            downloadIcon.setLayoutParams(layoutParams);

        }

        @Subscribe
        public void onEventMainThread(DownloadInfoHolder event) {
            // The event's source id must parse as an integer, or Integer.valueOf throws
            // NumberFormatException; events for other videos are ignored.
            int id = Integer.valueOf(event.downloadInfo.getSourceId());
            if (video.getVideoId() == id) {
                // The refresh reads the manager again instead of using the event, so several
                // queued events all redraw the same current state.
                handler.post(refreshTask);
            }
        }

        Runnable refreshTask = new Runnable() {
            @Override
            public void run() {
                refreshProgress();
            }
        };


    }


}
