/*
 * Shows a popup for a push message and carries out the action encoded in its URL. Callers use
 * start, which puts the title, description, action URL and a from-notification flag into intent
 * extras. initView on first creation and onNewIntent on later deliveries both pass those extras to
 * bindPushData. handlePushAction reads the songviewcode query parameter, then either closes the
 * popup, opens the target at once for notification launches, or sets a button or the content area
 * to open it on tap. Every opening helper finishes the activity after navigating, as do the cancel
 * and background taps.
 */
package com.ralbetec.jalnoren.android.main.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.jalnoren.android.main.R;
import com.ralbetec.jalnoren.core.util.CacheCleaner;
import com.ralbetec.jalnoren.core.util.NavigationBarUtil;
import com.ralbetec.jalnoren.core.util.StatusBarUtil;
import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.service.RouterManager;
import com.ralbetec.jalnoren.core.service.app.ApkDownloader;

public class PushPopupActivity extends BaseActivity {
    @BindView(R.id.main_push_popup_title)
    TextView mainPushPopupTitle;
    @BindView(R.id.main_push_popup_description)
    TextView mainPushPopupDescription;
    @BindView(R.id.main_push_popup_action)
    TextView mainPushPopupAction;
    @BindView(R.id.main_push_popup_action_division)
    View mainPushPopupActionDivision;
    @BindView(R.id.main_push_popup_bottom_action)
    LinearLayout mainPushPopupBottomAction;
    @BindView(R.id.main_push_popup_content)
    LinearLayout mainPushPopupContent;
    private String title;
    private String description;
    private String urlAction;
    private boolean fromNotification;

    public static void start(Context context, String title, String description, String urlAction, boolean fromNotification) {
        Intent intent = new Intent(context, PushPopupActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets start be called with a non-Activity context, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // These extra keys must stay identical to the keys read back in bindPushData.
        intent.putExtra("push_popup_activity_title", title);
        intent.putExtra("push_popup_activity_description", description);
        intent.putExtra("push_popup_activity_urlAction", urlAction);
        intent.putExtra("push_popup_activity_is_from_notification", fromNotification);
        context.startActivity(intent);
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_push_popup;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        bindPushData(bundle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The data is read from the new intent argument rather than getIntent(), because setIntent
        // is not called and getIntent() would still return the first intent. A second push
        // therefore replaces the texts and the action shown by a popup that is already open.
        bindPushData(intent.getExtras());
    }

    @Override
    protected void initSystemBars() {
        super.initSystemBars();
        StatusBarUtil.setStatusBarColor(PushPopupActivity.this, ContextCompat.getColor(PushPopupActivity.this, R.color.common_black80));
        // The navigation bar is tinted only when CacheCleaner.isSpecialRom returns false; the
        // status bar is always tinted.
        if (!CacheCleaner.isSpecialRom()) {
            NavigationBarUtil.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.common_black80));
        }
    }

    @Override
    public void retry() {
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        super.initToolbar(savedInstanceState);
        // Hides the toolbar that the base class sets up, so only the popup layout is visible.
        toolbar.setVisibility(View.GONE);
    }

    private void bindPushData(Bundle bundle) {
        title = bundle.getString("push_popup_activity_title");
        description = bundle.getString("push_popup_activity_description");
        urlAction = bundle.getString("push_popup_activity_urlAction");
        fromNotification = bundle.getBoolean("push_popup_activity_is_from_notification");
        // The action is handled before the texts are set. When it finishes the activity (no action
        // code, or an immediate notification navigation), the texts are still set on the finishing
        // activity.
        handlePushAction(urlAction, fromNotification);

        mainPushPopupTitle.setText(title);
        mainPushPopupDescription.setText(description);
    }

    private void handlePushAction(String urlAction, boolean fromNotification) {
        // A null URL is parsed as an empty string, so Uri.parse never gets null. A URL without a
        // songviewcode parameter closes the popup straight away.
        Uri uri = Uri.parse(urlAction == null ? "" : urlAction);
        String actionCode = uri.getQueryParameter("songviewcode");
        if (actionCode == null) {
            finish();
            return;
        }

        switch (actionCode) {
            case "songAlbum":
                final String id = uri.getQueryParameter("id");
                final String index = uri.getQueryParameter("index");
                // From a notification the video opens at once and the activity finishes; the
                // button setup below still runs on the finishing activity.
                if (fromNotification) {
                    openVideoPlay(Integer.valueOf(id), Integer.valueOf(index));
                }
                showActionButton("播放");
                mainPushPopupAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openVideoPlay(Integer.valueOf(id), Integer.valueOf(index));
                    }
                });
                break;
            case "softUpdate":
                showActionButton("下载");
                // This case reads the capitalised "Url" parameter, while the link cases read
                // "url"; query names are case-sensitive. There is no from-notification branch
                // here, so the download starts only when the button is tapped.
                final String url = uri.getQueryParameter("Url");
                mainPushPopupAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startAppDownload(url);
                    }
                });
                break;
            case "targertInnerURL":
                final String innerUrl = uri.getQueryParameter("url");
                if (fromNotification) {
                    openWebView(innerUrl);
                }

                // For link actions the whole bottom bar is hidden and the content area becomes the
                // tap target.
                mainPushPopupBottomAction.setVisibility(View.GONE);
                mainPushPopupContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWebView(innerUrl);
                    }
                });
                break;
            case "targertOutURL":
                final String outerUrl = uri.getQueryParameter("url");
                if (fromNotification) {
                    openUrlInBrowser(outerUrl);
                }

                mainPushPopupBottomAction.setVisibility(View.GONE);
                mainPushPopupContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrlInBrowser(outerUrl);
                    }
                });
                break;
            case "wakeup":
                if (fromNotification) {
                    openSplash();
                }

                // Keeps the bottom bar visible but hides the action button and its divider, so
                // only the bar's other content remains.
                mainPushPopupBottomAction.setVisibility(View.VISIBLE);
                mainPushPopupAction.setVisibility(View.GONE);
                mainPushPopupActionDivision.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the bar, the button and the divider together, so a case that hid them earlier is fully
     * restored.
     */
    private void showActionButton(String actionText) {
        mainPushPopupBottomAction.setVisibility(View.VISIBLE);
        mainPushPopupAction.setVisibility(View.VISIBLE);
        mainPushPopupActionDivision.setVisibility(View.VISIBLE);
        mainPushPopupAction.setText(actionText);
    }

    private void openSplash() {
        RouterManager.getInstance().build("/main/splash").navigation();
        finish();
    }

    private void openVideoPlay(int topicId, int no) {
        Bundle bundle = new Bundle();
        // The bundle carries the keys "page", "topic_id" and "no" to the "/videoplay/main" route.
        bundle.putString("page", "推送");
        bundle.putInt("topic_id", topicId);
        bundle.putInt("no", no);
        RouterManager.getInstance().build("/videoplay/main").with(bundle).navigation();
        finish();
    }

    private void openWebView(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // This route is built with ARouter directly, while the splash and video routes go through
        // RouterManager.
        ARouter.getInstance().build("/setting/web_view")
                .with(bundle)
                .navigation();
        finish();
    }

    private void openUrlInBrowser(String url) {
        Uri uri = Uri.parse(url);
        // ACTION_VIEW hands the URI to whichever installed app handles it, outside this app.
        startActivity(new Intent(Intent.ACTION_VIEW, uri));//调用手机上的应用去打开Uri
        finish();
    }

    private void startAppDownload(String url) {
        // The download is handed to ApkDownloader and the popup closes immediately, without
        // waiting for the download.
        ApkDownloader.download(context, url, "", false);
        finish();
    }

    @OnClick(R.id.main_push_popup_cancel)
    public void onMainPushPopupCancelClicked() {
        finish();
    }

    @OnClick(R.id.main_push_popup_root)
    public void onMainPushPopupRootClicked() {
        // A tap on the root view dismisses the popup without running any action.
        finish();
    }
}
