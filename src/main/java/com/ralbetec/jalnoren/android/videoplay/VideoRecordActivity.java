/*
 * Shows the play history from VideoRecordManager as a list, one row per record with its topic name
 * and video name. Tapping a row opens the player route with that record's topic id, album name and
 * episode number. initView builds the adapter once over the records field. onResume reloads the
 * records on every return, hands them to the adapter, and shows either the empty view or the list.
 */
package com.ralbetec.jalnoren.android.videoplay;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.service.RouterManager;
import com.ralbetec.jalnoren.core.service.video.VideoRecordBean;
import com.ralbetec.jalnoren.core.service.video.VideoRecordManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近播放：播放记录列表（最近的在前），点一条接着播那一集
 */
@Route(path = "/videorecord/main")
public class VideoRecordActivity extends BaseActivity {

    /**
     * Replaced in onResume; the click handler reads this field, so it must stay the same list that
     * was last passed to the adapter.
     */
    private List<VideoRecordBean> records = new ArrayList<>();
    private BaseQuickAdapter<VideoRecordBean, BaseViewHolder> adapter;

    @Override
    protected MvpPresenter createPresenter() {
        // No presenter; the page reads records directly from VideoRecordManager.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_activity_record;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initBackTitle(getString(R.string.video_record_title));

        // Each row is formatted from the video_record_item string with the topic name and video
        // name as arguments.
        adapter = new BaseQuickAdapter<VideoRecordBean, BaseViewHolder>(R.layout.video_item_video_record, records) {
            @Override
            protected void convert(BaseViewHolder helper, VideoRecordBean item) {
                helper.setText(R.id.video_tv_video_record_name, getString(R.string.video_record_item, item.getTopicName(), item.getVideoName()));
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is the data position; no header is added here, so it indexes
                // records directly.
                VideoRecordBean record = records.get(position);
                Bundle bundle = new Bundle();
                // Tells the player page which page opened it.
                bundle.putString("page", "最近播放");
                bundle.putInt("topic_id", record.getTopicId());
                bundle.putString("album_name", record.getTopicName());
                // Episode number, so playback resumes at that episode rather than the first.
                bundle.putInt("no", record.getNo());
                RouterManager.getInstance().build("/videoplay/main").with(bundle).navigation();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.video_rv_video_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 回到这一页时记录可能变了，每次都重新读
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume uses the adapter built in initView, so initView must have run before the first
        // resume.
        List<VideoRecordBean> found = VideoRecordManager.findAll();
        // A null result becomes an empty list, so isEmpty below and the click lookup never see
        // null.
        records = found == null ? new ArrayList<VideoRecordBean>() : found;
        // Points the adapter at the same list the click handler indexes, keeping row positions and
        // records aligned.
        adapter.setNewData(records);
        if (records.isEmpty()) {
            showEmpty(getString(R.string.video_record_empty), false);
        } else {
            loadService.showSuccess();
        }
    }
}
