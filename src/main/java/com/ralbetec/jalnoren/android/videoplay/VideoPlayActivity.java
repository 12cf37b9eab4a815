/*
 * Plays an album. loadData asks the presenter for the album detail, showTopicDetail fills the
 * episode list and calls playEpisode on the starting index, and play prepares or resumes the
 * PlayerController. Player callbacks drive the UI: state changes toggle the loading and buffering
 * layers, completion advances through playNext, and errors retry once. Interrupts other than
 * network changes pause playback and show a lock popup whose unlock callback resumes play.
 * current, playStartTime, playedMs and playCompleted describe the ongoing play, and recordPlay
 * stores them whenever the episode changes, playback stops or the activity is released.
 */
package com.ralbetec.jalnoren.android.videoplay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadInfoHolder;
import com.ralbetec.jalnoren.android.download.DownloadManager2;
import com.ralbetec.jalnoren.android.download.core.task.DownloadStatusHolder;
import com.ralbetec.jalnoren.android.videocore.control.PlaybackListener;
import com.ralbetec.jalnoren.android.videocore.control.PlayerController;
import com.ralbetec.jalnoren.android.videocore.error.PlayerException;
import com.ralbetec.jalnoren.android.videoplay.adapter.VideoPlayAdapter;
import com.ralbetec.jalnoren.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.android.videoplay.bean.VideoPlayCountDao;
import com.ralbetec.jalnoren.android.videoplay.cache.CacheManager;
import com.ralbetec.jalnoren.android.videoplay.listener.InterruptListener;
import com.ralbetec.jalnoren.android.videoplay.manager.VideoPresenterManager;
import com.ralbetec.jalnoren.android.videoplay.param.PopupParams;
import com.ralbetec.jalnoren.android.videoplay.param.ViewInfo;
import com.ralbetec.jalnoren.android.videoplay.popup.DownloadAlbumPopup;
import com.ralbetec.jalnoren.android.videoplay.popup.PlayerScreenPopup;
import com.ralbetec.jalnoren.android.videoplay.popup.SleepTimePopup;
import com.ralbetec.jalnoren.android.videoplay.popup.WatchTimePopup;
import com.ralbetec.jalnoren.android.videoplay.service.TopicDetailContract;
import com.ralbetec.jalnoren.android.videoplay.service.TopicDetailPresenterImpl;
import com.ralbetec.jalnoren.android.videoplay.strategy.DaySleepStrategy;
import com.ralbetec.jalnoren.android.videoplay.strategy.NetworkInterruptStrategy;
import com.ralbetec.jalnoren.android.videoplay.strategy.NightSleepStrategy;
import com.ralbetec.jalnoren.android.videoplay.strategy.WatchTimeStrategy;
import com.ralbetec.jalnoren.android.videoplay.util.CacheSync;
import com.ralbetec.jalnoren.android.videoplay.util.CueTonePlayer;
import com.ralbetec.jalnoren.android.videoplay.util.PlayErrorReporter;
import com.ralbetec.jalnoren.android.videoplay.util.PlayStatsReporter;
import com.ralbetec.jalnoren.android.videoplay.util.TimeFormatter;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.service.app.ErrorToaster;
import com.ralbetec.jalnoren.core.service.setting.VideoSettingManager;
import com.ralbetec.jalnoren.core.service.video.VideoDetailBean;
import com.ralbetec.jalnoren.core.service.video.VideoPlayCountBean;
import com.ralbetec.jalnoren.core.service.video.VideoRecordBean;
import com.ralbetec.jalnoren.core.service.video.VideoRecordManager;
import com.ralbetec.jalnoren.core.service.widget.dialog.ServiceDialog;
import com.ralbetec.jalnoren.core.service.widget.dialog.ServiceDialogListener;
import com.ralbetec.jalnoren.core.util.DateUtil;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.util.ScreenUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放页：加载专辑详情和剧集列表，播放第 no 集；家长限制（观看时长、夜间/午间休眠、网络）到时锁屏，
 * 家长验证后解锁；每次播放记入播放记录和播放统计，离开时上传统计
 */
@Route(path = "/videoplay/main")
public class VideoPlayActivity extends BaseActivity<TopicDetailContract.TopicDetailPresenter, TopicDetailContract.TopicDetailView>
        implements TopicDetailContract.TopicDetailView, PlaybackListener, InterruptListener {

    RelativeLayout rl_video_player_bg;
    SimpleExoPlayerView textureView;
    LinearLayout ll_video_player_loading;
    ImageView iv_video_player_loading;
    LinearLayout ll_video_player_buffering;
    ImageView iv_video_player_buffering;
    RelativeLayout rl_video_list;
    TextView tv_video_player_time;
    TextView tv_video_player_net;
    TextView tv_video_player_album;
    RecyclerView rv_video_list;
    RelativeLayout rl_video_player_top;
    RelativeLayout rl_video_player_bottom;
    ImageView iv_video_player_back;
    TextView tv_video_player_name;
    TextView tv_video_player_screen;
    TextView tv_video_player_download;
    TextView tv_video_player_lock;
    ImageView iv_video_player_long_lock;
    RelativeLayout rl_video_player;
    ImageView iv_video_player_play_state;
    ImageView iv_video_player_play_mode;
    SeekBar seekBar;
    TextView tv_show_time;
    TextView tv_length_time;
    LinearLayout ll_video_player_failed;
    ImageView iv_video_player_failed_refresh;
    TextView tv_video_player_failed;
    ViewGroup fl_ad_container;
    ViewGroup fl_ad_container2;
    ViewGroup fl_ad_container3;
    ViewGroup fl_ad_container4;
    ViewGroup fl_ad_container5;

    private static final int MODE_LIST = 0;      // 顺序播放专辑
    private static final int MODE_SINGLE = 1;    // 单集循环

    /**
     * topicId through canPlayNext come from intent extras in initView; startNo is 1-based, and 0
     * means no episode was given.
     */
    private int topicId;
    private int columnId;
    private int startNo;
    private String albumName;
    private boolean canPlayNext;

    private PlayerController playerController;
    private VideoPresenterManager popupManager;
    private DownloadAlbumPopup downloadPopup;
    private PlayerScreenPopup screenPopup;
    private ServiceDialog mobileDialog;
    private PlayStatsReporter statsReporter;
    private VideoPlayAdapter adapter;
    /**
     * Kept as one list that is cleared and refilled in place; the adapter was given this list at
     * setup.
     */
    private final List<VideoDetailBean> videos = new ArrayList<>();
    private VideoAlbumDetailBean albumDetail;

    /**
     * Index of the playing episode in videos. It is -1 until the first playEpisode, and play,
     * onInterrupt and recordPlay treat a negative value as nothing to play.
     */
    private int current = -1;
    private int playMode = MODE_LIST;
    private boolean fullScreen;
    private boolean locked;
    /**
     * retried allows one automatic retry for each episode or refresh. sourceReported limits the
     * source report to the first ready state of an episode.
     */
    private boolean retried;
    private boolean sourceReported;
    /**
     * Set by playUrl each time a source is prepared; it feeds both the source report and the
     * downloaded flag of the play record.
     */
    private boolean fromDownload;
    /**
     * True while the user drags the seek bar, so that updateProgress leaves the bar and the time
     * label alone.
     */
    private boolean seeking;
    // 当前这次播放：开始时间、播到的最远位置、是否播完，存为一条播放统计
    private String playStartTime;
    /**
     * Furthest position reached, in ms; it is kept as a maximum, so seeking back does not shrink
     * it.
     */
    private long playedMs;
    private boolean playCompleted;

    private final Handler handler = new Handler();
    /**
     * Runs every second from initView until releaseResources clears the handler, and keeps
     * updating the clock even when nothing is playing.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, 1000);
        }
    };

    private final WatchTimePopup.WatchTimeListener watchTimeListener = new WatchTimePopup.WatchTimeListener() {
        @Override
        public void onUnlock() {
            // 家长解锁：重新开始计算观看时长
            VideoSettingManager.getInstance().setWatchTimer(0);
            // Resumes through play, so the network check and canPlay still apply before playback
            // restarts.
            play();
        }

        @Override
        public void onBack() {
            // Backing out of the lock popup closes the whole player screen.
            finish();
        }
    };

    private final SleepTimePopup.SleepTimeListener sleepTimeListener = new SleepTimePopup.SleepTimeListener() {
        @Override
        public void onUnlock() {
            // 家长解锁：本次不再休眠
            VideoSettingManager.getInstance().setCanSleepOnSingleUnLock(true);
            play();
        }

        @Override
        public void onBack() {
            finish();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.video_activity_play;
    }

    @Override
    protected TopicDetailContract.TopicDetailPresenter createPresenter() {
        return new TopicDetailPresenterImpl();
    }

    @Override
    protected void initSystemBars() {
        super.initSystemBars();
        // Hides the status bar on top of the base system-bar setup.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        super.initToolbar(savedInstanceState);
        // The player draws its own top bar, so the base toolbar is hidden.
        toolbar.setVisibility(View.GONE);
    }

    @Override
    protected boolean isFullScreenFilter() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Missing extras default to 0 or false; topic_id and column_id go straight into the detail
        // request.
        topicId = intent.getIntExtra("topic_id", 0);
        columnId = intent.getIntExtra("column_id", 0);
        albumName = intent.getStringExtra("album_name");
        startNo = intent.getIntExtra("no", 0);
        canPlayNext = intent.getBooleanExtra("can_play_next", false);
        if (intent.getBooleanExtra("blue_filter", false)) {
            openBlueFilter();
        }
        tv_video_player_album.setText(albumName);
        // The page extra and the album name feed the stats reporter; the name may still be null
        // here and is filled in later from the album detail.
        statsReporter = new PlayStatsReporter(this, intent.getStringExtra("page"), String.valueOf(columnId), topicId, albumName);
        popupManager = new VideoPresenterManager();

        adapter = new VideoPlayAdapter(videos, true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping any row, including the current one, goes through playEpisode, so the
                // previous play is recorded and the per-play fields are reset.
                playEpisode(position);
            }
        });
        rv_video_list.setLayoutManager(new LinearLayoutManager(this));
        rv_video_list.setAdapter(adapter);

        playerController = new PlayerController(this);
        playerController.attachView(textureView);
        playerController.setPlaybackListener(this);
        playerController.addInterrupts(new WatchTimeStrategy(this), new NightSleepStrategy(this), new DaySleepStrategy(this));
        playerController.addInterrupt(new NetworkInterruptStrategy(this));

        // Registration is undone in releaseResources; download updates arrive through
        // onDownloadUpdate on the main thread.
        EventBus.getDefault().register(this);
        // Starts the once-a-second progress loop at once, before any video is loaded;
        // updateProgress returns early while the duration is not positive.
        handler.post(progressTask);
    }

    @Override
    protected void initListeners() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label here; programmatic progress updates set their
                // own label text in updateProgress.
                if (fromUser) {
                    tv_show_time.setText(TimeFormatter.formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                // Seeks once, on release, so a drag does not issue a seek for each step; progress
                // is in ms because the bar's max is the duration.
                playerController.seekTo(seekBar.getProgress());
            }
        });
    }

    @Override
    public void loadData() {
        // Hides any failure layer and shows the loading layer until showTopicDetail or showError
        // answers.
        ll_video_player_failed.setVisibility(View.GONE);
        ll_video_player_loading.setVisibility(View.VISIBLE);
        presenter.loadTopicDetail(columnId, topicId, ScreenUtil.getScreenHeight(this), ScreenUtil.getScreenWidth(this));
    }

    @Override
    public void showTopicDetail(VideoAlbumDetailBean responseData) {
        ll_video_player_loading.setVisibility(View.GONE);
        // An album without episodes is shown as a load failure, since playEpisode needs at least
        // one entry.
        if (responseData == null || responseData.getVideoList() == null || responseData.getVideoList().isEmpty()) {
            showError();
            return;
        }
        albumDetail = responseData;
        // 推送进入时没有专辑名，取专辑详情里的
        if (TextUtils.isEmpty(albumName)) {
            albumName = responseData.getName();
            statsReporter.setAlbumName(albumName);
            tv_video_player_album.setText(albumName);
        }
        videos.clear();
        videos.addAll(responseData.getVideoList());
        for (VideoDetailBean video : videos) {
            video.setTopicId(topicId);
        }
        adapter.notifyDataSetChanged();
        // Entry is reported once for each successful load, before the first episode starts.
        statsReporter.reportEnterPlaying();
        playEpisode(startIndex());
    }

    @Override
    public void showError() {
        ll_video_player_loading.setVisibility(View.GONE);
        showFailed(R.string.video_album_failed);
    }

    /**
     * 第 no 集（从1起）；没有指定时接着这个专辑上次播放的那一集，否则第一集
     */
    private int startIndex() {
        // startNo is 1-based and clamped to the list size: no 5 with 3 episodes plays index 2,
        // while no 2 plays index 1.
        if (startNo > 0) {
            return Math.min(startNo, videos.size()) - 1;
        }
        // Without an explicit number, the latest record for this album picks the episode by video
        // id; a record whose video is no longer listed falls back to index 0.
        VideoRecordBean record = VideoRecordManager.findLatestByTopic(topicId);
        if (record != null) {
            for (int i = 0; i < videos.size(); i++) {
                if (videos.get(i).getVideoId() == record.getVideoId()) {
                    return i;
                }
            }
        }
        return 0;
    }

    private void playEpisode(int index) {
        // Saves the outgoing play before the per-play fields below are reset; in any other order
        // that play would be lost or recorded with the new episode's data.
        recordPlay();
        playerController.stop();
        current = index;
        retried = false;
        sourceReported = false;
        playedMs = 0;
        playCompleted = false;
        // The start time has second precision, and a non-null value also marks that a play has
        // begun, which recordPlay requires.
        playStartTime = DateUtil.formatNow(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        VideoDetailBean video = videos.get(index);
        adapter.setCurrentPosition(index);
        adapter.notifyDataSetChanged();
        rv_video_list.scrollToPosition(index);
        tv_video_player_name.setText(video.getVideoName());
        // Each episode start is saved as a history record with its 1-based episode number, even
        // when play then returns early without playing.
        VideoRecordManager.save(new VideoRecordBean(topicId, albumName, video.getVideoId(), video.getVideoName(), index + 1));
        statsReporter.reportSinglePlay(video);
        play();
    }

    /**
     * 播放当前这一集：网络允许、且没有家长限制到时（到时的话由限制弹出锁屏）
     */
    private void play() {
        ll_video_player_failed.setVisibility(View.GONE);
        // current is checked first, so checkNetwork never indexes videos with -1.
        if (current < 0 || !checkNetwork() || !playerController.canPlay()) {
            setPlayState(false);
            return;
        }
        // Only state 1 prepares a new source and only state 4 rewinds to 0; any other state just
        // resumes with start.
        int state = playerController.getPlaybackState();
        if (state == 1) {
            playerController.prepare(playUrl(videos.get(current)));
        } else if (state == 4) {
            playerController.seekTo(0);
        }
        playerController.start();
        setPlayState(true);
    }

    private void stopPlaying() {
        if (playerController.isPlaying()) {
            playerController.pause();
        }
        setPlayState(false);
        recordPlay();
    }

    /**
     * 已下载的视频放本地文件；否则在线地址（可缓存时经视频缓存）
     */
    private String playUrl(VideoDetailBean video) {
        // A finished download wins over the network URL; fromDownload is set here so the source
        // report and the play record match what was prepared.
        String path = downloadedPath(video);
        fromDownload = path != null;
        if (fromDownload) {
            return path;
        }
        String url = video.getUrl();
        HttpProxyCacheServer cache = CacheManager.getInstance().getCache();
        VideoSettingManager settingManager = VideoSettingManager.getInstance();
        // The proxy URL is used only when a cache exists and both cache settings allow it;
        // otherwise the plain URL is streamed.
        if (cache != null && settingManager.isCanCache() && settingManager.isCanCacheOnSDAvailSize()) {
            url = cache.getProxyUrl(url);
        }
        return url;
    }

    private String downloadedPath(VideoDetailBean video) {
        DownloadInfo info = DownloadManager2.getInstance().getDownloadInfo(String.valueOf(video.getVideoId()));
        // Only a download in SUCCESS state counts; for any other state this returns null and the
        // episode streams.
        return info != null && info.getState() == DownloadStatusHolder.DownloadStatus.SUCCESS ? info.getFileSavePath() : null;
    }

    /**
     * 无网络提示；移动网络下要家长确认一次才播放
     */
    private boolean checkNetwork() {
        // A downloaded episode plays without any network check, even offline.
        if (downloadedPath(videos.get(current)) != null) {
            return true;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showFailed(R.string.common_no_net);
            CueTonePlayer.play(this, CueTonePlayer.CueToneType.NO_NET);
            return false;
        }
        String netType = NetworkUtils.getNetworkType();
        // Network types "2", "3" and "4" count as mobile here; any other type passes without the
        // dialog.
        boolean mobile = "2".equals(netType) || "3".equals(netType) || "4".equals(netType);
        if (mobile && !VideoSettingManager.getInstance().isCan4GForPlay()) {
            // The dialog is built once and reused, and it is not shown again while it is open, so
            // repeated checks do not stack dialogs.
            if (mobileDialog == null) {
                mobileDialog = new ServiceDialog(this, new ServiceDialogListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming sets the same mobile-play setting as the settings switch, so
                        // later checks pass too, and then retries play.
                        VideoSettingManager.getInstance().setCan4GForPlay(true);
                        play();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onNeutral() {
                    }

                    @Override
                    public void onClose() {
                    }
                }, true, getString(R.string.video_mobile_title), getString(R.string.video_mobile_message));
            }
            if (!mobileDialog.isShowing()) {
                mobileDialog.show();
            }
            // Returning false leaves playback stopped until the dialog is confirmed.
            return false;
        }
        return true;
    }

    /**
     * 播完一集：单集循环重播；顺序播放接着下一集，最后一集之后只有 can_play_next 时从头再来
     */
    private void playNext() {
        if (playMode == MODE_SINGLE) {
            playEpisode(current);
        } else if (current + 1 < videos.size()) {
            playEpisode(current + 1);
        } else if (canPlayNext) {
            playEpisode(0);
        } else {
            // stopPlaying also saves the finished play's record.
            stopPlaying();
        }
    }

    /**
     * 当前这次播放存为一条播放统计（同一次播放再存时替换），没播起来的不算
     */
    private void recordPlay() {
        if (current < 0 || playStartTime == null) {
            return;
        }
        long duration = playerController.getDuration();
        // Refreshes the furthest position from the player before deciding; a play with no position
        // and no completion is skipped.
        playedMs = Math.max(playedMs, playerController.getCurrentPosition());
        if (playedMs <= 0 && !playCompleted) {
            return;
        }
        // Integer thirds of the duration reached: 50 s of 120 s gives 150/120 = 1, which sets only
        // the first-third flag, while 90 s gives 2 and sets both; an unknown duration gives 0.
        long thirds = duration > 0 ? playedMs * 3 / duration : 0;
        VideoDetailBean video = videos.get(current);
        // Seconds are truncated from ms, so 65400 ms is saved as 65.
        VideoPlayCountDao.saveOrReplace(new VideoPlayCountBean(topicId, video.getVideoId(), playCompleted ? 1 : 0,
                (int) (playedMs / 1000), playStartTime, video.getVideoDefinition(), video.getDownloadPolicyId(),
                fromDownload ? 1 : 0, thirds >= 1 ? 1 : 0, thirds >= 2 ? 1 : 0));
    }

    private void updateProgress() {
        // The clock is refreshed on every tick, even before a video has a duration.
        tv_video_player_time.setText(DateFormat.format("HH:mm", System.currentTimeMillis()));
        long duration = playerController.getDuration();
        if (duration <= 0) {
            return;
        }
        long position = playerController.getCurrentPosition();
        playedMs = Math.max(playedMs, position);
        // The bar works in ms, and the int casts hold only for durations below about 24 days.
        seekBar.setMax((int) duration);
        if (!seeking) {
            seekBar.setProgress((int) position);
            tv_show_time.setText(TimeFormatter.formatTime(position));
        }
        tv_length_time.setText(TimeFormatter.formatTime(duration));
    }

    private void setPlayState(boolean playing) {
        iv_video_player_play_state.setImageResource(playing ? R.drawable.video_player_pause : R.drawable.video_player_play);
    }

    private void showFailed(int textRes) {
        // Hides buffering so that only the failure layer shows.
        ll_video_player_buffering.setVisibility(View.GONE);
        ll_video_player_failed.setVisibility(View.VISIBLE);
        tv_video_player_failed.setText(textRes);
    }

    /**
     * The episode list hides along with both bars; full screen and locking both use this.
     */
    private void showControls(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        rl_video_player_top.setVisibility(visibility);
        rl_video_player_bottom.setVisibility(visibility);
        rl_video_list.setVisibility(visibility);
    }

    private PopupParams popupParams(int layoutRes, float scale, boolean focusable, boolean outsideTouchable) {
        // A scale below 1 sizes the popup as that fraction of the screen, so 0.8 on a screen 1920
        // wide and 1080 high gives 1536 by 864; a scale of 1 or more fills the window.
        int width = scale < 1 ? (int) (ScreenUtil.getScreenWidth(this) * scale) : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = scale < 1 ? (int) (ScreenUtil.getScreenHeight(this) * scale) : ViewGroup.LayoutParams.MATCH_PARENT;
        return new PopupParams(this, getWindow(), layoutRes, width, height, focusable, outsideTouchable);
    }

    private ViewInfo centerOfScreen() {
        // Popups are centred on the player background view with no offset.
        return new ViewInfo(rl_video_player_bg, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case 2:
                ll_video_player_buffering.setVisibility(View.VISIBLE);
                break;
            case 3:
                ll_video_player_loading.setVisibility(View.GONE);
                ll_video_player_buffering.setVisibility(View.GONE);
                // Reported once per episode: playEpisode resets sourceReported, so reaching this
                // state again after rebuffering does not repeat the report.
                if (!sourceReported) {
                    sourceReported = true;
                    statsReporter.reportVideoSource(fromDownload, false, 0);
                }
                // Refreshes the bar at once instead of waiting for the next tick.
                updateProgress();
                break;
            case 4:
                // 播完后暂停也会再报一次结束
                if (playCompleted) {
                    break;
                }
                ll_video_player_buffering.setVisibility(View.GONE);
                // Set before playNext, because playNext calls playEpisode, which records this play
                // as completed before it resets the flag.
                playCompleted = true;
                statsReporter.reportPlayComplete(videos.get(current));
                playNext();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int errorCount, PlayerException exception) {
        VideoDetailBean video = videos.get(current);
        // Every error is reported, including the one that triggers the automatic retry.
        PlayErrorReporter.reportError(this, exception, String.valueOf(video.getDownloadPolicyId()));
        ll_video_player_buffering.setVisibility(View.GONE);
        // 自动重试一次，再失败才提示
        if (!retried) {
            // retried is reset on each new episode and on refresh, so each of those gets one
            // automatic retry.
            retried = true;
            play();
            return;
        }
        // Error code 2001 is reported as type 1, and every other code as type 2.
        statsReporter.reportPlayError(exception.getErrorCode() == 2001 ? 1 : 2);
        // stopPlaying saves the failed play's record before the failure layer is shown.
        stopPlaying();
        showFailed(R.string.video_play_failed);
    }

    @Override
    public void onNetSpeed(double speed) {
        // The speed is truncated to an int before it is formatted into the label string.
        tv_video_player_net.setText(getString(R.string.video_net_speed, (int) speed));
    }

    @Override
    public void onTracksChanged() {
        // 每个视频只有一路画面，没有可选的轨道
    }

    /**
     * 家长限制到时：0 观看时长、1 夜间休眠、2 午间休眠时暂停并锁屏；3 网络变化时重新检查网络
     */
    @Override
    public void onInterrupt(int interruptFlag) {
        // Flag 3 only re-checks the network and pauses if the check fails, with no lock popup;
        // current >= 0 skips the check before an episode is chosen.
        if (interruptFlag == 3) {
            if (current >= 0 && !checkNetwork()) {
                stopPlaying();
            }
            return;
        }
        stopPlaying();
        if (interruptFlag == 0) {
            // Today's date is stored as the watch-time lock day, in yyyy-MM-dd form.
            VideoSettingManager.getInstance().setLockDateOnWatchTime(DateUtil.formatNow(new SimpleDateFormat("yyyy-MM-dd")));
            popupManager.showWatchTimePopup(popupParams(R.layout.video_pop_watch_time, 1, false, false), centerOfScreen(), watchTimeListener);
        } else {
            // Flags 1 and 2, and any other value, share the sleep popup; the flag is passed
            // through to it.
            popupManager.showSleepTimePopup(popupParams(R.layout.video_pop_sleep_time, 1, false, false), centerOfScreen(), interruptFlag, sleepTimeListener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadUpdate(DownloadInfoHolder holder) {
        // Updates reach the download popup only after it has been opened at least once; the
        // reference is kept after it closes.
        if (downloadPopup != null) {
            downloadPopup.onDownloadUpdate(holder);
        }
    }

    void doScale() {
        // Ignored while locked, so full screen cannot change until the long-press unlock.
        if (locked) {
            return;
        }
        fullScreen = !fullScreen;
        // Full screen here only toggles control visibility; the video view itself is not resized.
        showControls(!fullScreen);
    }

    void onClickLoading() {
        // 加载层拦下点击，不让它落到画面上
    }

    void toBlockOnClickBottom() {
        // 底部控制栏拦下点击，不让它落到画面上
    }

    void doBack() {
        finish();
    }

    void showAlbumIntroductionPop() {
        // Needs the album detail, so it does nothing until loading has succeeded.
        if (albumDetail != null) {
            popupManager.showAlbumIntroPopup(popupParams(R.layout.video_pop_album_intro, 0.6f, true, true), centerOfScreen(),
                    albumName == null ? "" : albumName, albumDetail, null);
        }
    }

    void showScreenPop() {
        // The reference is kept so that onBackPressed can tell whether this popup is showing.
        screenPopup = popupManager.showPlayerScreenPopup(popupParams(R.layout.video_pop_player_screen, 1, false, false), centerOfScreen(), null);
    }

    void showAlbumDownloadPop() {
        if (!videos.isEmpty()) {
            // Opened only once episodes exist; the stored reference receives later download
            // updates.
            downloadPopup = popupManager.showDownloadAlbumPopup(popupParams(R.layout.video_pop_album_download, 0.8f, true, true), centerOfScreen(), videos, null);
        }
    }

    void doLock() {
        // Locking hides all controls and leaves only the long-press unlock icon.
        locked = true;
        showControls(false);
        iv_video_player_long_lock.setVisibility(View.VISIBLE);
    }

    void doUnLock() {
        // A short tap only shows a hint; unlocking needs doLongUnLock.
        ErrorToaster.show(this, getString(R.string.video_long_unlock));
    }

    boolean doLongUnLock() {
        locked = false;
        iv_video_player_long_lock.setVisibility(View.GONE);
        // Controls come back only when not in full screen, which restores the layout from before
        // the lock.
        showControls(!fullScreen);
        return true;
    }

    void doStartOrPause() {
        // Toggles on the player's actual state rather than on the icon.
        if (playerController.isPlaying()) {
            stopPlaying();
        } else {
            play();
        }
    }

    void doChangePlayMode() {
        playMode = playMode == MODE_LIST ? MODE_SINGLE : MODE_LIST;
        iv_video_player_play_mode.setImageResource(playMode == MODE_LIST ? R.drawable.video_player_mode_list : R.drawable.video_player_mode_single);
        ErrorToaster.show(this, getString(playMode == MODE_LIST ? R.string.video_mode_list : R.string.video_mode_single));
    }

    void doRefresh() {
        ll_video_player_failed.setVisibility(View.GONE);
        // Without episodes the album failed to load, so refresh reloads it; otherwise it retries
        // the current episode with a fresh retry allowance.
        if (videos.isEmpty()) {
            loadData();
        } else {
            retried = false;
            play();
        }
    }

    void turnToDownload() {
        showAlbumDownloadPop();
    }

    @Override
    public void onBackPressed() {
        // 锁屏和儿童锁时返回键不退出
        if (locked || (screenPopup != null && screenPopup.getPopupWindow().isShowing())) {
            ErrorToaster.show(this, getString(R.string.video_long_unlock));
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing on leave also saves the play record through stopPlaying.
        stopPlaying();
    }

    @Override
    public void releaseResources() {
        // Stops the progress loop first, so it cannot run against a released player.
        handler.removeCallbacksAndMessages(null);
        // Records before release, while the controller can still report position and duration.
        recordPlay();
        playerController.release();
        popupManager.releaseAll();
        EventBus.getDefault().unregister(this);
        CueTonePlayer.stop();
        // The cache and download lists are uploaded on every release of this screen.
        CacheSync.uploadCacheList();
        CacheSync.uploadDownloadList();
    }
}
