/*
 * Shows a grid of downloadable episodes for an album together with a device storage gauge, in a
 * landscape popup that dims the host window while open. The constructor binds a
 * VideoDownloadAdapter in three columns, routes its failure messages to showToast, and posts
 * progressUpdater once so the gauge is filled on the handler's thread. After that, the owner is
 * expected to call onDownloadUpdate for each download event. While the popup is showing, each call
 * refreshes the gauge, and a finished video download raises a toast when auto-play is enabled.
 * Every dismissal cancels the toast, restores window alpha and notifies the listener.
 */
package com.ralbetec.jalnoren.android.videoplay.popup;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadInfoHolder;
import com.ralbetec.jalnoren.android.download.core.task.DownloadStatusHolder;
import com.ralbetec.jalnoren.android.videoplay.R;
import com.ralbetec.jalnoren.android.videoplay.param.PopupParams;
import com.ralbetec.jalnoren.android.videoplay.param.ViewInfo;
import com.ralbetec.jalnoren.android.videoplay.adapter.VideoDownloadAdapter;
import com.ralbetec.jalnoren.android.videoplay.listener.PopupView;
import com.ralbetec.jalnoren.android.videoplay.util.PopupUtils;
import com.ralbetec.jalnoren.core.util.DensityUtil;
import com.ralbetec.jalnoren.core.util.StorageUtils;
import com.ralbetec.jalnoren.core.service.app.ErrorToaster;
import com.ralbetec.jalnoren.core.service.video.VideoDetailBean;
import com.ralbetec.jalnoren.core.service.video.callback.VideoDownloadCallback;

import java.util.List;

public class DownloadAlbumPopup implements PopupView {

    /**
     * Gates only the toast in onDownloadUpdate; it starts true and is switched by pauseAutoPlay
     * and resumeAutoPlay.
     */
    private boolean autoPlayEnabled=true;
    private PopupWindow popup;
    private View view;
    private final TextView memoryText;
    private final ProgressBar memoryProgress;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the popup must be
     * built on a thread with a Looper, and gauge updates run on that thread.
     */
    Handler handler = new Handler();
    /**
     * One reusable Runnable: each post performs a single refresh and schedules nothing further.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateMemoryInfo();
        }
    };

    private Context context;
    private Window window;
    private OnPopupDismissListener listener;

    public DownloadAlbumPopup(PopupParams params, List<VideoDetailBean> beanList) {
        context = params.context;
        window = params.window;
        view = LayoutInflater.from(params.context).inflate(params.layoutRes, null);
        RelativeLayout layout = view.findViewById(R.id.video_rl_video_album_download);
        ImageView close = view.findViewById(R.id.video_iv_video_album_download_close);
        RecyclerView recyclerView = view.findViewById(R.id.video_rv_video_album_download);
        memoryText = view.findViewById(R.id.video_tv_video_album_memory);
        memoryProgress = view.findViewById(R.id.video_pb_video_album_memory);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.width = params.width;
        layoutParams.height = params.height;
        layout.setLayoutParams(layoutParams);

        VideoDownloadAdapter adapter = new VideoDownloadAdapter(beanList, new VideoDownloadCallback() {
            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
        // Three episodes per row.
        recyclerView.setLayoutManager(new GridLayoutManager(params.context, 3));
        recyclerView.setAdapter(adapter);
        // The first gauge fill is queued, not run inline, so it runs after the constructor
        // returns.
        handler.post(progressUpdater);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        popup = PopupUtils.createPopupWindow(view, params.width, params.height, params.focusable
                , params.outsideTouchable, R.style.video_pop_landscape_anim);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopupUtils.setWindowAlpha(window, 1.0f);
                // Cancels the toast so it does not outlive the popup, whichever path closed it.
                ErrorToaster.cancel();
                if (listener != null) {
                    listener.onPopupDismissed(popup);
                }
            }
        });
    }

    public void show(ViewInfo info) {
        if (popup != null) {
            popup.showAtLocation(info.view, info.gravity, info.x, info.y);
            PopupUtils.setWindowAlpha(window, 0.6f);
        }
    }

    @Override
    public View getContentView() {
        return view;
    }

    @Override
    public PopupWindow getPopupWindow() {
        return popup;
    }

    public void setDismissListener(OnPopupDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // The toast is cancelled here and again in onDismiss; the repeat covers dismissals that
        // bypass this method.
        ErrorToaster.cancel();
        if (popup != null) {
            popup.dismiss();
        }
    }

    public void pauseAutoPlay(){
        this.autoPlayEnabled=false;
    }

    public void resumeAutoPlay(){
        this.autoPlayEnabled=true;
    }

    public void onDownloadUpdate(DownloadInfoHolder holder) {
        // Events that arrive while the popup is hidden are ignored, so the gauge is refreshed only
        // while visible; holder.downloadInfo must be non-null.
        if (isShowing()) {
            handler.post(progressUpdater);
            if (holder.downloadInfo.getType() == DownloadInfo.DownloadType.VIDEO
                    && holder.downloadInfo.getState() == DownloadStatusHolder.DownloadStatus.SUCCESS
                    && autoPlayEnabled) {
                showToast("");
            }
        }
    }

    private void updateMemoryInfo() {
        if (memoryProgress != null && memoryText != null) {
            long availableSize = StorageUtils.getAvailableSize();
            long totalSize = StorageUtils.getTotalSize();
            // Free space as a whole percent, with multiplication before division to keep precision
            // in long math. Example: 30 GB free of 120 GB gives 3000/120 = 25, so the bar shows 75
            // used. A total of 0 counts as 0 free and fills the bar to 100.
            int usableSpace = totalSize > 0 ? (int) (availableSize * 100 / totalSize) : 0;
            memoryProgress.setProgress(100 - usableSpace);
            // Used size is total minus available. Formatter.formatFileSize turns each byte count
            // into readable units for the context's locale.
            String text = "存储空间：已用" + Formatter.formatFileSize(context, totalSize - availableSize)
                    + "" + Formatter.formatFileSize(context, availableSize);
            memoryText.setText(text);
        }
    }

    private boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    private void showToast(String msg) {
        // Horizontal offset for the toast: half the content width minus DensityUtil.dp2px(65). For
        // example, a width of 800 with dp2px returning 130 gives 270. Before the view is laid out,
        // its width is 0 and the offset is negative.
        int width = view.getWidth() / 2 - DensityUtil.dp2px(65);
        ErrorToaster.show(context, msg, 0, -1879012609, 21, width, 0);
    }
}
