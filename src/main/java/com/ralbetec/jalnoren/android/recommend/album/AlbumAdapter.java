/*
 * Binds each AlbumBean to one row of the album list. It loads the cover through the shared
 * ImageLoader with a default image, sets the name, and shows at most one badge icon. It then fills
 * in the description and a count line, which is prefixed with a type label when the adapter was
 * built with showType true.
 */
package com.ralbetec.jalnoren.android.recommend.album;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.recommend.R;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.core.imageloader.ImageLoader;
import com.ralbetec.jalnoren.core.imageloader.config.DisplayOptions;

import java.util.List;

public class AlbumAdapter extends com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter<AlbumBean,BaseViewHolder> {


    /**
     * Built once per adapter and reused for every row, so each cover gets the same placeholder and
     * error image.
     */
    private DisplayOptions options;
    /**
     * The fragment passes true when the column's IsMixture is 1, which adds the song or animation
     * label to each count line.
     */
    private boolean showType;

    public AlbumAdapter(@Nullable List<AlbumBean> data, boolean showType) {
        super(R.layout.recommend_item_album_detail, data);
        options = new DisplayOptions.DisplayOptionsBuilder()
                .setPlaceholder(R.drawable.replaceable_drawable_elite_album_default)
                .setError(R.drawable.replaceable_drawable_elite_album_default)
                .build();
        this.showType = showType;
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumBean item) {
        ImageView ivAlbumIcon;
        TextView tvAlbumName;

        ivAlbumIcon = helper.getView(R.id.recommend_iv_album_icon);
        ImageLoader.getInstance().displayImage(ivAlbumIcon, item.getImg(), options);

        tvAlbumName = helper.getView(R.id.recommend_tv_album_name);
        ImageView ivAlbumNameState = helper.getView(R.id.recommend_tv_album_name_state);
        // The name is trimmed only when present. A null name clears the text.
        if (item.getName() != null) {
            tvAlbumName.setText(item.getName().trim());
            tvAlbumName.requestLayout();
        } else {
            tvAlbumName.setText(null);
        }
        // Each later check overwrites the earlier one, so recommend wins over hot and hot wins
        // over new. For example, IsNew=1 and IsHot=1 shows only the hot icon.
        Drawable drawable = null;
        // A flag counts as set only when it equals exactly 1, so 2 or -1 shows no badge.
        if(1==item.getIsNew()){
            drawable = ContextCompat.getDrawable(mContext, R.drawable.recommend_new);
        }
        if(1==item.getIsHot()){
            drawable = ContextCompat.getDrawable(mContext, R.drawable.recommend_hot);
        }
        if(1==item.getIsRecommend()){
            drawable = ContextCompat.getDrawable(mContext, R.drawable.recommend_recommend);
        }
        // With no flag set, the badge becomes GONE and takes no space, and a recycled row that
        // showed a badge before is hidden again.
        if(drawable!=null){
            ivAlbumNameState.setVisibility(View.VISIBLE);
            ivAlbumNameState.setImageDrawable(drawable);
        }else {
            ivAlbumNameState.setVisibility(View.GONE);
        }

        helper.setText(R.id.recommend_tv_album_desc, item.getDesc());

        String videoCountInfo;
        // Only IsComplete equal to 1 picks the finished string. Any other value uses the update
        // string, and both format strings receive VideoCount.
        if(item.getIsComplete()==1){
            videoCountInfo = String.format(mContext.getResources().getString(R.string.recommend_album_update_end), item.getVideoCount());
        }else{
            videoCountInfo = String.format(mContext.getResources().getString(R.string.recommend_album_update_info), item.getVideoCount());
        }
        if(showType){
            // Type 1 gets the song label, and every other value, including 0, gets the animation
            // label. The label is joined to the count text by three spaces.
            if(item.getType()== 1){
                videoCountInfo = mContext.getResources().getString(R.string.recommend_album_type_song)+"   "+videoCountInfo;
            }else{
                videoCountInfo = mContext.getResources().getString(R.string.recommend_album_type_anim)+"   "+videoCountInfo;
            }
        }
        helper.setText(R.id.recommend_tv_album_info, videoCountInfo);
    }
}
