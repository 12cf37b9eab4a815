/*
 * Shows the recommendation column as a four-column grid with a three-slot banner header, and
 * routes taps to playback, downloads, column switches or a comment prompt. The presenter fetches
 * data through loadRecommend, with progress on the first load and without it on pull-to-refresh,
 * and passes the result to showRecommendList. That method splits the list into banners and grid
 * items and builds the adapter and header once. On later loads it rebinds the same header views
 * and list object in place. Taps on type-1 grid items may go through CommentDialogHelper, which
 * can show a prompt instead of starting playback.
 */
package com.ralbetec.jalnoren.android.recommend.recommend;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralbetec.jalnoren.android.download.core.task.DownloadStatusHolder;
import com.ralbetec.jalnoren.android.recommend.BaseColumnFragment;
import com.ralbetec.jalnoren.android.recommend.CommentEventHandler;
import com.ralbetec.jalnoren.android.recommend.R;
import com.ralbetec.jalnoren.android.recommend.TopRecommendFragment;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.imageloader.ImageLoader;
import com.ralbetec.jalnoren.core.imageloader.config.DisplayOptions;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.service.app.ErrorToaster;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigManager;
import com.ralbetec.jalnoren.core.service.appconfig.ButtonBean;
import com.ralbetec.jalnoren.core.service.appconfig.SoftCommentConfigBean;
import com.ralbetec.jalnoren.core.service.analysis.AnalysisService;
import com.ralbetec.jalnoren.core.service.update.UpdateDialogButton;
import com.ralbetec.jalnoren.core.service.video.VideoDetailBean;
import com.ralbetec.jalnoren.core.service.video.VideoDownloadHelper;
import com.ralbetec.jalnoren.core.service.video.VideoItemDownloadPolicyBean;
import com.ralbetec.jalnoren.core.service.video.VideoPolicyManager;
import com.ralbetec.jalnoren.core.service.video.callback.VideoDownloadCallback;
import com.ralbetec.jalnoren.core.service.widget.commondialog.CommonDialog;
import com.ralbetec.jalnoren.core.service.widget.commondialog.DialogButtonItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 整个推荐页
 */
public class RecommendFragment extends BaseColumnFragment implements RecommendContract.View {

    @BindView(R.id.recommend_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recommend_refreshLayout)
    SmartRefreshLayout refreshLayout;

    private DisplayOptions imageOptions;
    private DisplayOptions sourceImageOptions;
    private RecommendAdapter adapter;
    private List<RecommendBean> itemList;
    private List<RecommendBean> bannerList;
    /**
     * Assigned each time a prompt is built; the button listeners read this field at click time to
     * hand the current dialog to the helper.
     */
    CommonDialog commentDialog;

    private View bannerView;
    /**
     * Three image slots and three number slots, filled by bindBannerViews; banner i is drawn into
     * slot i.
     */
    private ImageView[] bannerImages;
    private TextView[] bannerNumbers;

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Separate from createPresenter so a subclass can supply another presenter; the casts to
     * RecommendContract.Presenter elsewhere depend on it returning that type.
     */
    protected RecommendContract.Presenter newPresenter() {
        return new RecommendPresenter();
    }

    @Override
    protected void initListeners() {
        // Pull-to-refresh reloads from the start with showProgress false; loadData passes true.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                ((RecommendContract.Presenter) presenter).loadRecommend(false);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recommend_fragment_recommend;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Four spans per row; the span lookup in createAdapter decides how many spans each item
        // takes.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridItemDecoration());

        //初始化图片加载属性
        imageOptions = new DisplayOptions.DisplayOptionsBuilder()
                .setPlaceholder(R.drawable.replaceable_drawable_banner_default)
                .setError(R.drawable.replaceable_drawable_banner_default)
                .build();


        // Uses the same placeholders as imageOptions but caches the source and decodes as GIF;
        // bindBanner uses it for banners whose image type is 2.
        sourceImageOptions = new DisplayOptions.DisplayOptionsBuilder()
                .setPlaceholder(R.drawable.replaceable_drawable_banner_default)
                .setError(R.drawable.replaceable_drawable_banner_default)
                .cacheStrategy(DisplayOptions.CacheStrategy.SOURCE)
                .asGif(true)
                .build();
    }

    @Override
    public void loadData() {
        ((RecommendContract.Presenter) presenter).loadRecommend(true);
    }

    @Override
    public void showRecommendList(final List<RecommendBean> list) {

        // This only shows a toast; the list passed in is still shown.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ErrorToaster.show(activity, activity.getString(R.string.common_no_net));
        }
        // The lists are cleared and refilled rather than replaced, because the adapter and its
        // span lookup keep a reference to the itemList object given at creation.
        if (itemList==null){
            itemList = new ArrayList<>();
        }else {
            itemList.clear();
        }
        if (bannerList==null){
            bannerList = new ArrayList<>();
        }else {
            bannerList.clear();
        }

        for (RecommendBean bean : list) {
            // An item type of 0 or below marks a banner; every positive type is a grid item.
            if (bean.getItemType() > 0) {
                itemList.add(bean);
            } else {
                bannerList.add(bean);
            }
        }

        // The first load builds the header and adapter; later loads reuse them.
        if (adapter==null){

            bannerView = createBannerView(bannerList);

            adapter = createAdapter(itemList);

            adapter.addHeaderView(bannerView);
            recyclerView.setAdapter(adapter);
        }else {

            LinearLayout headerLayout = adapter.getHeaderLayout();

            // Looks up the banner slots again from the adapter's header layout if the arrays are
            // not set.
            if(bannerImages==null){
                bindBannerViews(headerLayout);
            }

            bindBanners(bannerList, bannerImages,  bannerNumbers);

            adapter.setNewData(itemList);

        }

        // Ends the refresh animation after a 200 ms delay; this also runs after the first load.
        refreshLayout.finishRefresh(200);
    }

    @NonNull
    private RecommendAdapter createAdapter( final List<RecommendBean> list) {

        RecommendAdapter adapter = new RecommendAdapter(list);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Reads from the captured list, which is the shared itemList that is refilled on
                // each load.
                RecommendBean bean = list.get(position);
                int spanSize;

                // With four spans, type 1 takes one (four per row), type 3 takes two (two per
                // row), and types 2 and 4 take the whole row; any other type falls back to one
                // span.
                switch (bean.getItemType()) {
                    case 1:
                        spanSize = 1;
                        break;
                    case 2:
                        spanSize = 4;
                        break;
                    case 3:
                        spanSize = 2;
                        break;
                    case 4:
                        spanSize = 4;
                        break;
                    default:
                        spanSize = 1;
                        break;
                }
                return spanSize;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                RecommendBean bean = list.get(position);
                // The "more" link records an analytics event and asks the target fragment, cast to
                // TopRecommendFragment, to switch to the bean's column.
                if (R.id.recommend_tv_album_more == view.getId()) {
                    AnalysisService.getInstance().recordEventWithLabel(activity, "c001", "home_page", bean.getExtra());
                    ((TopRecommendFragment) getTargetFragment()).selectColumn(bean.getColumnID());
                } else if (R.id.recommend_ic_download == view.getId()) {
                    DownloadStatusHolder.DownloadStatus downloadStatus = bean.getState();
                    // If the item has no status yet, a download starts.
                    if (downloadStatus == null) {
                        downloadVideo(bean);
                    } else {
                        // Values 1, 2 and 5 only show a toast; any other value starts the download
                        // again.
                        switch (downloadStatus.value()) {
                            case 1:
                            case 2:
                                ErrorToaster.show(activity, "正在下载");
                                break;
                            case 5:
                                ErrorToaster.show(activity, "下载完成");
                                break;
                            default:
                                LogUtils.log("asd", "downddddd: id=" + bean.getID());
                                downloadVideo(bean);
                        }
                    }
                } else {
                    // Type 1 may go through the comment prompt. Type 3 plays using the bean's own
                    // ID. Type 4 plays using its topic ID and passes getNo as the last argument
                    // instead of 0. Any other type does nothing on tap.
                    int itemType = bean.getItemType();
                    if (itemType == 1) {
                        openWithComment(bean);
                    } else if (itemType == 3) {
                        playAlbumVideo(getColumnBean().getName(), bean.getExtra(), getColumnBean().getID(), bean.getID(), bean.getName(), 0);
                    } else if(itemType == 4){
                        playAlbumVideo(getColumnBean().getName(), bean.getExtra(), getColumnBean().getID(), bean.getTopicID(), bean.getName(), bean.getNo());
                    }
                }
            }
        });
        return adapter;
    }
    //下载
    private void downloadVideo(RecommendBean bean) {
        VideoDetailBean videoBean = new VideoDetailBean();
        videoBean.setVideoId(bean.getID());
        videoBean.setTopicId(bean.getTopicID());
        videoBean.setVideoName(bean.getName());
        videoBean.setVideoImg(bean.getImg());
        videoBean.setUrl(bean.getUrl());
        videoBean.setVideoType(bean.getMediaType());
        // The token is derived from the partly filled bean, so it sees only the fields set above
        // this line.
        videoBean.setVideoToken(VideoDownloadHelper.getVideoSource(videoBean));
        videoBean.setDownloadPolicyId(bean.getDownloadPolicyID());
        videoBean.setVideoDefinition(bean.getDownloadDefinitionKey());
        videoBean.setAppKey(bean.getAppKey());
        videoBean.setAppSecret(bean.getAppSecret());
        // The policy is saved under the video ID before the download starts.
        VideoPolicyManager.save(new VideoItemDownloadPolicyBean(videoBean.getVideoId(), videoBean.getDownloadPolicyId(), videoBean.getVideoDefinition(), videoBean.getAppKey(), videoBean.getAppSecret()));


        // Only failures are handled, and they show the no-network message whatever the error text.
        VideoDownloadHelper.startDownload(activity, videoBean, new VideoDownloadCallback() {

            @Override
            public void onFailure(String error) {
                ErrorToaster.show(activity, activity.getString(R.string.common_no_net));

            }
        });
    }
    private void openWithComment(RecommendBean bean) {

        // If no prompt buttons are configured, the video plays at once.
        if (!AppConfigManager.getInstance().hasSoftCommentButtons()) {
            playAlbumVideo(getColumnBean().getName(), bean.getExtra(), getColumnBean().getID(), bean.getTopicID(), bean.getName(), 0);
        } else {

            final SoftCommentConfigBean config = AppConfigManager.getInstance().getConfig().getSoftCommentConfig();
            // In the check below, the scene test comes first. shouldShowComment consumes the
            // one-shot flag, and it is only called for items whose index is in the configured
            // scenes.
            final List<ButtonBean> buttonList = config.getButtonList();


            //是否达到了触发评论的场景 | 是否显示评论弹窗
            if (!config.getSceneList().contains(bean.getIndex())||!CommentDialogHelper.shouldShowComment(getActivity(), config.getCommentTimes())) {
                //不显示 则直接播放
                playAlbumVideo(getColumnBean().getName(), bean.getExtra(), getColumnBean().getID(), bean.getTopicID(), bean.getName(), 0);
            } else {

                //显示评论弹窗
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                // A dialog already shown under the same tag is removed in this transaction and
                // dismissed, so only one dialog is left under the tag "dialog".
                CommonDialog dialog = (CommonDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
                if (dialog != null) {
                    ft.remove(dialog);
                    dialog.dismiss();
                }

                //构建弹窗
                 commentDialog = new CommonDialog();
                final List<DialogButtonItem> list = new ArrayList<>();
                for (final ButtonBean buttonBean : buttonList) {
                    UpdateDialogButton updateDialogButton;
                    // Only the TargetComment button uses the two-argument constructor; every other
                    // button passes false as a third argument.
                    if (buttonBean.getActionCode().equals("TargetComment")) {
                        updateDialogButton = new UpdateDialogButton(activity, buttonBean.getButtonContent());
                    } else {
                        updateDialogButton = new UpdateDialogButton(activity, buttonBean.getButtonContent(), false);
                    }
                    updateDialogButton.setOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each click builds a new helper with the configured limit and a
                            // CommentEventHandler reporter; this branch itself never calls
                            // playAlbumVideo.
                            CommentDialogHelper helper = new CommentDialogHelper(config.getCommentTimes());
                            helper.setCommentListener(new CommentEventHandler());
                            helper.handleButtonAction(activity, commentDialog, buttonBean);
                        }
                    });
                    list.add(updateDialogButton);
                }
                // Back presses and taps outside do not close the dialog.
                commentDialog.setCancelable(false);
                commentDialog.setTitle(config.getCommentTitle());
                commentDialog.setMessage(config.getCommentContent());
                commentDialog.addButtons(list);
                commentDialog.show(ft, "dialog");
                // The count rises once per display, not once per button click. Once it reaches the
                // limit, shouldShowComment returns false until the app version changes.
                CommentDialogHelper.incrementCommentTimes(activity);
            }
        }
    }

    @NonNull
    private View createBannerView(List<RecommendBean> bannerList) {
        // Inflated without a parent; the adapter attaches it as its header.
        View view = LayoutInflater.from(activity).inflate(R.layout.recommend_layout_banner, null);
        bindBannerViews(view);
        bindBanners(bannerList, bannerImages, bannerNumbers);
        return view;
    }

    private void bindBannerViews(View view) {
        bannerImages = new ImageView[3];
        bannerNumbers = new TextView[3];
        bannerImages[0] = (ImageView) view.findViewById(R.id.recommend_iv_banner_img1);
        bannerImages[1] = (ImageView) view.findViewById(R.id.recommend_iv_banner_img2);
        bannerImages[2] = (ImageView) view.findViewById(R.id.recommend_iv_banner_img3);
        bannerNumbers[0] = (TextView) view.findViewById(R.id.recommend_tv_banner_no1);
        bannerNumbers[1] = (TextView) view.findViewById(R.id.recommend_tv_banner_no2);
        bannerNumbers[2] = (TextView) view.findViewById(R.id.recommend_tv_banner_no3);
    }

    /**
     * Binds banner i into slot i, so the list must hold no more than the three slots that
     * bindBannerViews creates. With fewer banners, the remaining slots keep whatever they showed
     * before.
     */
    void bindBanners(List<RecommendBean> bannerList, ImageView[] bannerImages, TextView[] bannerNumbers) {
        for (int i = 0; i < bannerList.size(); i++) {
            bindBanner(bannerList.get(i), bannerImages[i], bannerNumbers[i]);
        }
    }

    void bindBanner(final RecommendBean bean, ImageView bannerImageView, TextView bannerNumberView) {
        // A null bean leaves its slot unchanged.
        if (bean != null) {

            // An empty serial info hides the number label entirely.
            if (TextUtils.isEmpty(bean.getSerialInfo())) {
                bannerNumberView.setVisibility(View.GONE);
            } else {
                bannerNumberView.setVisibility(View.VISIBLE);
                bannerNumberView.setText(bean.getSerialInfo());
            }

            bannerImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAlbumVideo(getColumnBean().getName(), bean.getExtra(), getColumnBean().getID(), bean.getTopicID(), bean.getName(), 0);
                }
            });

            // Image type 2 loads as a GIF with source caching; any other type loads as a still
            // image.
            if (bean.getImgType() == 2) {
                ImageLoader.getInstance().loadGif(bannerImageView, bean.getImg(), sourceImageOptions);
            } else {
                ImageLoader.getInstance().displayImage(bannerImageView, bean.getImg(), imageOptions);
            }

        }
    }

    @Override
    public void handleNetworkError(ApiException e) {
        // Stops the refresh animation at once, so a failed pull-to-refresh does not keep spinning.
        super.handleNetworkError(e);
        refreshLayout.finishRefresh();
    }

}
