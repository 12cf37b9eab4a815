/*
 * Shows the app update screen: first a prompt panel with the file size and cancel or download
 * buttons, then a progress panel. Pressing download asks the presenter to call the update
 * endpoint, and its answer comes back in showUpdate, which starts an APK download named by
 * appName. Download progress arrives as EventBus events on the main thread, filtered by that same
 * file name. A finished download is handed to the system package installer, then the app exits.
 * The mandatory flag from the intent blocks cancel and turns back into a two-press exit.
 */
package com.ralbetec.jalnoren.android.main.softupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadInfoHolder;
import com.ralbetec.jalnoren.android.download.DownloadManager2;
import com.ralbetec.jalnoren.android.download.core.task.DownloadStatusHolder;
import com.ralbetec.jalnoren.android.main.R;
import com.ralbetec.jalnoren.core.AppContext;
import com.ralbetec.jalnoren.core.util.CacheCleaner;
import com.ralbetec.jalnoren.core.util.NavigationBarUtil;
import com.ralbetec.jalnoren.core.util.StatusBarUtil;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.service.app.ErrorToaster;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe:软件更新页面
 */
@Route(path = "/update/main")
public class SoftUpdateActivity extends BaseActivity<SoftUpdateContract.SoftUpdatePresenter, SoftUpdateContract.SoftUpdateView> implements SoftUpdateContract.SoftUpdateView {

    @BindView(R.id.main_soft_update_progress)
    ProgressBar mainSoftUpdateProgress;
    @BindView(R.id.main_soft_update_downloading_root)
    LinearLayout mainSoftUpdateDownloadingRoot;
    @BindView(R.id.main_soft_update_point_root)
    LinearLayout mainSoftUpdatePointRoot;
    @BindView(R.id.main_soft_update_point_size)
    TextView mainSoftUpdatePointSize;
    @BindView(R.id.main_soft_update_point_cancel)
    TextView main_soft_update_point_cancel;

    /**
     * Set in removeOldApk during initView, so showUpdate depends on initView having run first.
     */
    DownloadManager2 downloadManager;
    private String downloadUrl;
    /**
     * Holds the info from the latest download event, even when that event names another file.
     */
    DownloadInfo downloadInfo;
    private boolean isMandatory;//判断是否强制升级，true为强制升级
    private String fileSize;//文件大小
    /**
     * Holds only the suffix at first, and initView prepends the app name string. The full value
     * names the APK download and is the key every download event is matched against.
     */
    private String appName = "(最新应用)";

    protected SoftUpdateContract.SoftUpdatePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected SoftUpdateContract.SoftUpdatePresenter createPresenter() {
        return new SoftUpdatePresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_soft_update;
    }

    @Override
    protected void initView(Bundle bundle) {
        // Must run before removeOldApk and before any download event, since both compare file
        // names with the full appName.
        appName = getResources().getString(R.string.replaceable_string_app_name) + appName;
        removeOldApk();
        readIntentExtras();
        refreshViews();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initSystemBars() {
        super.initSystemBars();
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.common_black80));
        if (!CacheCleaner.isSpecialRom()) {
            NavigationBarUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.common_black80));
        }
    }

    /**
     * When the update is mandatory, cancel uses the lighter gray cc instead of 66, since cancel
     * then only shows a warning. Example: a size extra of 12.5 shows 文件：12.5M.
     */
    private void refreshViews() {
        //是否是强制更新
        main_soft_update_point_cancel.setTextColor(isMandatory ? ContextCompat.getColor(context, R.color.common_gray_cc)
                : ContextCompat.getColor(context, R.color.common_gray_66));
        //设置文件大小
        mainSoftUpdatePointSize.setText("文件：" + fileSize + "M");
    }

    /**
     * isMandatoryUpdate defaults to false when the extra is absent, so a missing flag makes the
     * update optional.
     */
    private void readIntentExtras() {
        downloadUrl = getIntent().getStringExtra("url");
        fileSize = getIntent().getStringExtra("size");
        isMandatory = getIntent().getBooleanExtra("isMandatoryUpdate", false);
    }

    /**
     * 查找与本应用安装包同名的apk下载记录，交给下载管理器处理
     */
    private void removeOldApk() {
        downloadManager = DownloadManager2.getInstance();
        List<DownloadInfo> downloadInfos = downloadManager.queryDownloads(DownloadInfo.DownloadType.APK);
        // Only the first APK record whose file name equals appName goes to addDownload, and the
        // method returns right after it. With no match, nothing happens.
        for (DownloadInfo downloadInfo : downloadInfos) {
            if (downloadInfo.getFileName().equals(appName)) {
                downloadManager.addDownload(downloadInfo);
                return;
            }
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void initToolbar(Bundle bundle) {
        super.initToolbar(bundle);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Receives every DownloadInfoHolder posted on EventBus on the main thread, so the views can be
     * changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadInfoHolder infoHolder) {
        downloadInfo = infoHolder.downloadInfo;
        // Events with no info, or for other files, are ignored. Progress is a percent of bytes:
        // 512 of 2048 bytes gives 51200 / 2048 = 25. Multiplying by 100L keeps large byte counts
        // from overflowing int before the division.
        if (downloadInfo == null || !downloadInfo.getFileName().equals(appName)) return;
        //更新UI
        mainSoftUpdateProgress.setProgress((int) (downloadInfo.getProgress() * 100L / downloadInfo.getFileLength()));
        //下载成功后，直接安装
        if (downloadInfo.getState() == DownloadStatusHolder.DownloadStatus.SUCCESS) {
            // On SUCCESS the saved file opens in the installer and this screen closes. installApk
            // also exits the app.
            installApk(this, downloadInfo.getFileSavePath());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showUpdate(SoftUpdateBean data) {
        // The screen closes if the download address is empty or the manager refuses to start the
        // download.
        if (!TextUtils.isEmpty(data.getDownLoUrl())) {
            // appName is passed as the file name, and onEventMainThread later filters on it.
            if (!downloadManager.startApkDownload("", getPackageName(), data.getDownLoUrl(), appName, "", "")) {
                finish();
            }
        } else {
            finish();
        }
    }

    //安装
    private void installApk(Context context, String filePath) {
        // Makes the file readable by other processes so the installer can open it. If exec fails,
        // the error is only logged and installation still goes ahead.
        try {
            //修改文件读取权限
            String command = "chmod 644 " + filePath;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data;
        File file = new File(filePath);
        //android 7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7.0 (API 24) on, file URIs cannot be shared with other apps. So a
            // content URI from the FileProvider with authority packageName + ".fileprovider" is
            // used, along with a temporary read grant.
            data = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // 给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Older versions accept a plain file URI.
            data = Uri.fromFile(file);
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        // The installer starts in a new task, and AppContext.exitApp ends the app right after it
        // launches.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        AppContext.exitApp();
    }

    @Override
    public void showErrorState() {
        // A failed update check closes the screen.
        finish();
    }

    /**
     * Both cancel buttons share onCancelUpdate.
     */
    @OnClick(R.id.main_soft_update_downloading_cancel)
    public void onMainSoftUpdateCancelClicked() {
        onCancelUpdate();
    }

    private void onCancelUpdate() {
        // A mandatory update cannot be dismissed, so the user only sees a toast.
        if (isMandatory) {
            ErrorToaster.show(context, "您需要安装最新版本，才能继续使用哦");
        } else {
            finish();
        }
    }

    @OnClick(R.id.main_soft_update_point_cancel)
    public void onMainSoftUpdatePointCancelClicked() {
        onCancelUpdate();
    }

    @OnClick(R.id.main_soft_update_point_download)
    public void onMainSoftUpdatePointDownloadClicked() {
        mainSoftUpdateDownloadingRoot.setVisibility(View.VISIBLE);
        mainSoftUpdatePointRoot.setVisibility(View.GONE);
        // Swaps the prompt for the progress panel before the request, so progress events have a
        // visible bar to fill.
        presenter.downloadApk(downloadUrl);
    }

    /**
     * Time of the last counted back press in ms. 0 means there has been none yet, so the first
     * press always shows the hint.
     */
    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeats from a held key. Returning true consumes back,
        // so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isMandatory) {
                exitOnDoubleBack();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exitOnDoubleBack() {
        // Example: presses at 10000 and 11500 ms are 1500 apart, within 2000, so the second one
        // exits. A gap over 2000 only shows the hint again and restarts the timer.
        if ((System.currentTimeMillis() - lastBackPressTime > 2000)) {//两次按退出间隔大于两秒
            ErrorToaster.show(this, "再按一次退出");
            lastBackPressTime = System.currentTimeMillis();//记录第一次按时的时间
        } else {
            // Stops event delivery before the app exits.
            EventBus.getDefault().unregister(this);
            AppContext.exitApp();
        }
    }
}
