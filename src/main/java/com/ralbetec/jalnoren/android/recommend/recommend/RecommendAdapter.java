/*
 * Binds a mixed list of RecommendBean rows, where each bean's item type picks a layout and a
 * branch of convert. A map from bean ID to a numeric download status is filled from the list in
 * the constructor and in setNewData. Rows of the recommend-album type read that map to choose
 * their download icon. Each such row keeps an ItemStateSubscriber in its view tag that listens on
 * EventBus for download updates. When a matching update changes the status, the subscriber writes
 * the new code into the shared map and asks the adapter to rebind that row.
 */
package com.ralbetec.jalnoren.android.recommend.recommend;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralbetec.jalnoren.android.download.DownloadInfoHolder;
import com.ralbetec.jalnoren.android.download.core.task.DownloadStatusHolder.DownloadStatus;
import com.ralbetec.jalnoren.android.recommend.R;
import com.ralbetec.jalnoren.core.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.core.imageloader.ImageLoader;
import com.ralbetec.jalnoren.core.imageloader.config.DisplayOptions;
import com.ralbetec.jalnoren.core.util.DensityUtil;
import com.ralbetec.jalnoren.core.widget.RoundMaskView;
import com.ralbetec.jalnoren.core.widget.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendAdapter extends BaseMultiItemQuickAdapter<RecommendBean, BaseViewHolder> {

    /**
     * Keyed by the bean ID as a decimal string. Values are DownloadStatus codes, with 0 standing
     * for a null status, and they are read and written on the main thread.
     */
    private Map<String, Integer> downloadStates = new HashMap<>();
    /**
     * Holds only the subscriber of the most recently bound recommend-album row; each row's own
     * subscriber lives in its item view tag.
     */
    private ItemStateSubscriber itemSubscriber;
    /**
     * Each option set uses the same drawable as both placeholder and error image.
     */
    private DisplayOptions albumOptions,titleOptions, eliteAlbumOptions;

    public RecommendAdapter(List<RecommendBean> data) {

        super(data);
        // Clears the map and refills it from the given list, so it starts with one entry per
        // distinct bean ID.
        downloadStates.clear();
        for(RecommendBean bean : data){

            DownloadStatus state = bean.getState();
            // A bean with a null status is stored as 0, which setDownloadIcon shows as the plain
            // download icon.
            downloadStates.put(bean.getID()+"",state == null ? 0 : state.value());
        }
        albumOptions = new DisplayOptions.DisplayOptionsBuilder()
                .setPlaceholder(R.drawable.replaceable_drawable_album_default)
                .setError(R.drawable.replaceable_drawable_album_default).build();

        titleOptions = new DisplayOptions.DisplayOptionsBuilder()
                .setPlaceholder(R.drawable.replaceable_drawable_recommend_title_default)
                .setError(R.drawable.replaceable_drawable_recommend_title_default).build();

        eliteAlbumOptions = new DisplayOptions.DisplayOptionsBuilder()
                .setPlaceholder(R.drawable.replaceable_drawable_elite_album_default)
                .setError(R.drawable.replaceable_drawable_elite_album_default).build();


        // Registers a layout for each of the four item types that convert handles.
        addItemType(RecommendBean.ITEM_ALBUM, R.layout.recommend_item_album_img_txt);
        addItemType(RecommendBean.ITEM_CHOSEN_TITLE, R.layout.recommend_layout_multi_item_title);
        addItemType(RecommendBean.ITEM_CHOSEN_ALBUM, R.layout.recommend_item_album_img_desc_txt);
        addItemType(RecommendBean.ITEM_RECOMMEND_ALBUM, R.layout.recommend_item_media_recommend);
    }

    /**
     * Rebuilds the status map from the new list. When the list is null, the previous map is kept
     * unchanged.
     */
    @Override
    public void setNewData(@Nullable List<RecommendBean> data) {

        super.setNewData(data);
        if (data != null){
            downloadStates.clear();
            for(RecommendBean bean : data){

                DownloadStatus state = bean.getState();
                downloadStates.put(bean.getID()+"",state == null ? 0 : state.value());
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendBean item) {

        if (item.getItemType() == RecommendBean.ITEM_ALBUM){//专辑
            ImageLoader.getInstance().displayImage(helper.getView(R.id.recommend_iv_album_icon), item.getImg(), albumOptions);
            helper.setText(R.id.recommend_tv_album_name, item.getName());
            helper.addOnClickListener(R.id.recommend_album_item);

        } else if (item.getItemType() == RecommendBean.ITEM_CHOSEN_TITLE) {//精选标题
            ImageLoader.getInstance().displayImage(helper.getView(R.id.recommend_iv_album_icon), item.getImg(),titleOptions);
            TextView moreView = helper.getView(R.id.recommend_tv_album_more);
            // Shows the more link only when hasMore is exactly 1.
            moreView.setVisibility(item.getHasMore() ==1 ? View.VISIBLE:View.GONE);
            helper.addOnClickListener(R.id.recommend_tv_album_more);

        } else if (item.getItemType() == RecommendBean.ITEM_CHOSEN_ALBUM) {//精选专辑
            FrameLayout imgLayout = helper.getView(R.id.recommend_iv_album_icon);
            // The image container is rebuilt on every bind. A recycled view may still hold
            // children from a row with another image type, and without this removal the new views
            // would stack on top of them.
            imgLayout.removeAllViews();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Image type 2 loads with Glide into a plain ImageView, with a 5dp RoundMaskView laid
            // over it. Any other type uses a RoundedImageView with the corner radius from the
            // common_dp_5 dimension and the shared ImageLoader.
            if (2 == item.getImgType()){

                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(layoutParams);
                imgLayout.addView(imageView);
                RoundMaskView maskView = new RoundMaskView(mContext);
                maskView.setRadius(DensityUtil.dp2px(5));
                maskView.setLayoutParams(layoutParams);
                imgLayout.addView(maskView);
                // Glide is given the application context and the SOURCE disk cache strategy, so
                // the original downloaded data is the copy kept on disk.
                Glide.with(mContext.getApplicationContext())
                        .load(item.getImg())
                        .placeholder(R.drawable.replaceable_drawable_elite_album_default)
                        .error(R.drawable.replaceable_drawable_elite_album_default)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);
            } else {

                RoundedImageView imageView = new RoundedImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setCornerRadius(mContext.getResources().getDimensionPixelSize(R.dimen.common_dp_5));
                imageView.setLayoutParams(layoutParams);
                imgLayout.addView(imageView);
                ImageLoader.getInstance().displayImage(imageView, item.getImg(),eliteAlbumOptions);
            }
            String name = item.getName();
            helper.setText(R.id.recommend_tv_album_name, name);

            // The episode label is hidden when the serial info is null or empty. Otherwise it is
            // shown and filled.
            if (TextUtils.isEmpty(item.getSerialInfo()) ){
                helper.setVisible(R.id.recommend_tv_album_no,false);
            } else {
                helper.setVisible(R.id.recommend_tv_album_no,true);
                helper.setText(R.id.recommend_tv_album_no, item.getSerialInfo());
            }

            helper.addOnClickListener(R.id.recommend_elite_album_item);
        } else if (item.getItemType() == RecommendBean.ITEM_RECOMMEND_ALBUM) {//视频猜你喜欢

            // The subscriber lives in the item view's tag. A recycled view therefore reuses its
            // own subscriber and just rebinds it, so there is one subscriber per view and not one
            // per bind. It is on the bus only while the view is attached to a window.
            if (helper.itemView.getTag() == null) {
                itemSubscriber = new ItemStateSubscriber();
                helper.itemView.setTag(itemSubscriber);
                helper.itemView.addOnAttachStateChangeListener(itemSubscriber);
            } else {
                itemSubscriber = (ItemStateSubscriber) helper.itemView.getTag();
            }
            // Rebinds the row's subscriber so that later events update this bean and refresh this
            // adapter position.
            itemSubscriber.bind(helper.getAdapterPosition(), item);
            ImageLoader.getInstance().displayImage(helper.getView(R.id.recommend_iv_album_icon), item.getImg(), eliteAlbumOptions);
            helper.setText(R.id.recommend_tv_video_name, item.getName());
            ImageView download = helper.getView(R.id.recommend_ic_download);
            // Looks up the status with the same string key used when the map was filled.
            int state = downloadStates.get(item.getID()+"");
            setDownloadIcon(download, state);
            helper.addOnClickListener(R.id.recommend_media_recommend_item);
            helper.addOnClickListener(R.id.recommend_ic_download);
        }
    }

    /**
     * Status codes 1 and 2 show the downloading icon and 5 shows the downloaded icon. Any other
     * code shows the plain download icon, and a null view is ignored.
     */
    private void setDownloadIcon(ImageView download, int state) {
        if (download != null){
            switch (state) {
                case 1:
                case 2:
                    download.setImageResource(R.drawable.replaceable_drawable_recommend_downloading);
                    break;
                case 5:
                    download.setImageResource(R.drawable.replaceable_drawable_recommend_downloaded);
                    break;
                default:
                    download.setImageResource(R.drawable.replaceable_drawable_recommend_download);
                    break;
            }
        }
    }

    /**
     * Registers itself on the default EventBus when constructed and again when its row view is
     * attached to a window, and unregisters when that view is detached. While registered it
     * receives every DownloadInfoHolder event on the main thread and reacts only to events for the
     * bean it is currently bound to.
     */
    public class ItemStateSubscriber implements View.OnAttachStateChangeListener {

        /**
         * The bean and position are replaced on every bind, so events follow whatever row the
         * recycled view currently shows.
         */
        private RecommendBean bean;
        private int position;

        public ItemStateSubscriber() {

            // Registers at once, before the view is attached.
            EventBus.getDefault().register(this);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            // EventBus rejects a second registration of the same subscriber, so the check prevents
            // an error when the first attach follows the constructor's registration.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            EventBus.getDefault().unregister(this);
        }

        public void bind(int pos,RecommendBean bean){
            this.position = pos;
            this.bean = bean;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(DownloadInfoHolder download) {

            // Ignores events until bind has supplied a bean.
            if (bean == null)
                return;
            // Matches by comparing the event's source ID with the bean ID as a string, so bean ID
            // 42 matches source ID "42".
            if (download.downloadInfo.getSourceId().equals(bean.getID()+"")) {

                // The bean's status is updated on every match, even when its code has not changed.
                bean.setState(download.downloadInfo.getState());
                int state = downloadStates.get(bean.getID()+"");
                int newState = download.downloadInfo.getState().value();
                // The map is updated and the row rebound only when the code differs. For example,
                // a cached 1 followed by an event with 5 stores 5 and redraws the row with the
                // downloaded icon, while repeated events that carry 1 cause no rebind.
                if (state != newState){
                    downloadStates.put(bean.getID()+"",newState);
                    notifyItemChanged(position);
                }
            }
        }
    }
}
