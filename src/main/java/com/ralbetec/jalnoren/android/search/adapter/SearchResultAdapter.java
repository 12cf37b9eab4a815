/*
 * Renders a search result list of four row kinds from VideoSearchBean items, chosen by each item's
 * view type. The constructor maps type 0 to a header layout, types 1 and 2 to the same video
 * layout, and type 3 to a no-more footer. convert then picks a binder by type. Topic and video
 * rows load an image with shared placeholder options and fill a name line and a description line.
 * Both hide their divider on an item marked as last.
 */
package com.ralbetec.jalnoren.android.search.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.search.R;
import com.ralbetec.jalnoren.android.search.bean.VideoSearchBean;
import com.ralbetec.jalnoren.core.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.core.imageloader.ImageLoader;
import com.ralbetec.jalnoren.core.imageloader.config.DisplayOptions;

import java.util.List;

/**
 * Description: 搜索结果适配器
 */
public class SearchResultAdapter extends BaseMultiItemQuickAdapter<VideoSearchBean, BaseViewHolder> {

    /**
     * 默认图片的配置
     * 加在图片使用方式
     */
    private DisplayOptions imageOptions;

    /**
     * Builds one DisplayOptions for every image load. The same default drawable is used while
     * loading and on failure, so a row never shows an empty image slot.
     */
    public SearchResultAdapter(List<VideoSearchBean> data) {
        super(data);
        imageOptions = new DisplayOptions.DisplayOptionsBuilder()
                .setPlaceholder(R.drawable.replaceable_drawable_image_default)
                .setError(R.drawable.replaceable_drawable_image_default)
                .build();
        // Types 1 and 2 inflate the same video layout; they differ only in which fields
        // convertTopic and convertVideo write into it. A type without a registered layout here has
        // nothing to inflate.
        addItemType(0, R.layout.search_item_header);
        addItemType(1, R.layout.search_item_video);
        addItemType(2, R.layout.search_item_video);
        addItemType(3, R.layout.search_item_no_more);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoSearchBean item) {
        // Switches on the view type of the holder, which comes from the item. A type outside 0 to
        // 3 matches no case and the row is left unbound.
        switch (helper.getItemViewType()){
            case 1:
                convertTopic(helper, item);
                break;
            case 2:
                convertVideo(helper, item);
                break;
            case 0:
                // Header and footer rows both read getHeader, so the item's header text doubles as
                // the footer message for type 3.
                helper.setText(R.id.search_tv_header, item.getHeader());
                break;
            case 3:
                helper.setText(R.id.search_tv_no_more, item.getHeader());
                break;
        }
    }

    private void convertTopic(BaseViewHolder helper, VideoSearchBean item) {
        ImageView imageView = helper.getView(R.id.search_iv_video_image);
        TextView nameTextView = helper.getView(R.id.search_tv_video_name);
        TextView describeTextView = helper.getView(R.id.search_tv_video_describe);

        ImageLoader.getInstance().displayImage(imageView, item.getTopicImg(), imageOptions);
        nameTextView.setText(item.getTopicName());
        // getTopicType equal to 1 gives the first fixed label. Any other value, including 0, gives
        // the second.
        String type = (item.getTopicType() == 1) ? "儿歌" : "动画";
        // The label and the topic description are joined with three spaces. A null description
        // appears as the text "null".
        describeTextView.setText(type + "   " + item.getTopicDescribe());

        // The divider hides only when isLastItem is true, so the last row of a block gets no
        // separator line.
        helper.setVisible(R.id.search_divider, !item.isLastItem());
    }

    private void convertVideo(BaseViewHolder helper, VideoSearchBean item) {
        ImageView imageView = helper.getView(R.id.search_iv_video_image);
        TextView nameTextView = helper.getView(R.id.search_tv_video_name);
        TextView describeTextView = helper.getView(R.id.search_tv_video_describe);

        // Video rows reuse the topic image, not a separate video image.
        ImageLoader.getInstance().displayImage(imageView, item.getTopicImg(), imageOptions);
        // The title wraps getTopicCurrentNo in fixed prefix and suffix text, then appends the
        // video name. For example, number 3 and name X give the prefix, "3", the suffix, two
        // spaces, then "X".
        nameTextView.setText("第" + item.getTopicCurrentNo() + "集  " + item.getVideoName());
        // On video rows the second line shows the topic name instead of a description.
        describeTextView.setText(item.getTopicName());

        helper.setVisible(R.id.search_divider, !item.isLastItem());
    }
}
