/*
 * Base for column-page fragments in the recommend module. Each page receives its column as a
 * parcelable under "column-bean", and the base makes sure one is present before the parent
 * fragment's setup runs. Two helpers start video playback by routing to "/videoplay/main" with a
 * bundle of page, column and topic details.
 */
package com.ralbetec.jalnoren.android.recommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralbetec.jalnoren.android.recommend.column.ColumnBean;
import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.mvp.MvpView;
import com.ralbetec.jalnoren.core.service.BaseFragment;
import com.ralbetec.jalnoren.core.service.RouterManager;
import com.ralbetec.jalnoren.core.service.analysis.AnalysisService;
import com.ralbetec.jalnoren.core.service.app.ErrorToaster;
import com.ralbetec.jalnoren.core.service.setting.VideoSettingManager;

/**
 * 描述: 基础专栏频道fragment
 */
public abstract class BaseColumnFragment<P extends MvpPresenter<V>, V extends MvpView> extends BaseFragment<P,V> {
    /**
     * After onViewCreated this is never null. It holds the bean from the arguments, or an empty
     * ColumnBean when the arguments or the entry are missing.
     */
    private ColumnBean columnBean;

    public ColumnBean getColumnBean(){
        return columnBean;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null){
            columnBean = bundle.getParcelable("column-bean");
        }
        if (columnBean == null){
            columnBean = new ColumnBean();
        }
        // The base's onViewCreated (initView, listeners, loadData) runs last so subclasses can rely on getColumnBean returning a bean.
        super.onViewCreated(view,savedInstanceState);
    }

    /**
     * Subclasses build their views here. The base's onViewCreated calls this after the column bean
     * has been set.
     */
    protected abstract void initView(View view, Bundle savedInstanceState);

    /**
     * 播放指定视频
     * @param page           页码
     * @param topicName      专辑名字
     * @param columnId       专栏id
     * @param topicId        专辑id
     * @param videoName      视频名字
     * @param videoId        视频id
     */
    protected void playAlbumVideo(String page, String topicName,int columnId,int topicId,String videoName, int videoId){
        // Records the topic name as the label of a home-page click event before navigating.
        AnalysisService.getInstance().recordEventWithLabel(activity,"c001","home_page",topicName);
        Bundle bundle = new Bundle();
        bundle.putString("page", page);
        bundle.putBoolean("is_off_line_page", false);
        bundle.putString("tag", topicName);
        bundle.putInt("column_id", columnId);
        bundle.putInt("topic_id", topicId);
        bundle.putString("album_name", videoName);
        // Titles containing "哄睡" always ask the player for the blue filter. The toast is shown
        // only when the stored video setting has it turned off.
        if (!TextUtils.isEmpty(videoName) && videoName.contains("哄睡")) {
            bundle.putBoolean("blue_filter", true);
            if (!VideoSettingManager.getInstance().isBlueFilter()) {
                ErrorToaster.show(activity,"防蓝光模式，帮助更好睡眠",1);
            }
        }
        // The video id goes under "no", and can_play_next is false so playback stays on this
        // video.
        bundle.putInt("no", videoId);
        bundle.putBoolean("can_play_next",false);
        RouterManager.getInstance().build("/videoplay/main").with(bundle).navigation();
    }

    /**
     * 播放指定视频
     * @param page          页码
     * @param columnId      专栏id
     * @param topicId       专辑id
     * @param topicName     专辑名字
     */
    protected void playTopicVideo(String page,int columnId,int topicId,String topicName){
        // Same route as playAlbumVideo, but without an analytics event, a "tag", a video id or a
        // blue-filter check, so the player gets only the column and topic.
        Bundle bundle = new Bundle();
        bundle.putString("page", page);
        bundle.putBoolean("is_off_line_page",false);
        bundle.putInt("topic_id",topicId);
        bundle.putInt("column_id",columnId);
        bundle.putString("album_name", topicName);
        bundle.putBoolean("can_play_next",false);
        RouterManager.getInstance().build("/videoplay/main").with(bundle).navigation();
    }

}
