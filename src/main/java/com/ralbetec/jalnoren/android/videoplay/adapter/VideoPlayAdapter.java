/*
 * Binds a list of videos to rows that show a cover and a name, with a 1-based index in front of
 * the name when showIndex is set, and highlights the row whose layout position equals the stored
 * current position.
 */
package com.ralbetec.jalnoren.android.videoplay.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.videoplay.R;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.core.imageloader.ImageLoader;
import com.ralbetec.jalnoren.core.imageloader.config.DisplayOptions;
import com.ralbetec.jalnoren.core.util.NumberUtils;
import com.ralbetec.jalnoren.core.service.video.VideoDetailBean;
import com.ralbetec.jalnoren.core.widget.RoundedImageView;

import java.util.List;

/**
 * 视频播放页面适配器
 */
public class VideoPlayAdapter extends BaseQuickAdapter<VideoDetailBean, BaseViewHolder> {

    private DisplayOptions imageOptions =  new DisplayOptions.DisplayOptionsBuilder()
            .setPlaceholder(R.drawable.replaceable_drawable_image_default)
            .setError(R.drawable.replaceable_drawable_image_default)
            .build();
    /**
     * Position of the highlighted row, 0 until set; setCurrentPosition only stores the value, so
     * rows change their selection the next time they are bound.
     */
    private int currentPosition;

    private boolean showIndex;

    public VideoPlayAdapter(@Nullable List<VideoDetailBean> data, boolean showIndex) {
        super(R.layout.video_item_video_play_list, data);
        this.showIndex = showIndex;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoDetailBean bean) {
        RoundedImageView coverImage = helper.getView(R.id.video_iv_song_image);
        TextView nameView = helper.getView(R.id.video_tv_song_name);

        //获取当前位置，高亮显示
        int position = helper.getLayoutPosition();
        // Only the matching row is selected and every other row is cleared, which matters because
        // rows are reused.
        helper.itemView.setSelected(position == getCurrentPosition());
        ImageLoader.getInstance().displayImage(coverImage, bean.getVideoImg(), imageOptions);
        if (showIndex) {
            //序号拼在名称前面
            String index = NumberUtils.formatIndex(helper.getAdapterPosition() + 1);
            nameView.setText(index + bean.getVideoName());
        } else {
            nameView.setText(bean.getVideoName());
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }
}
