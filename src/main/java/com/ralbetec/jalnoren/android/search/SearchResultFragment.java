/*
 * Runs a search for the word given in the arguments and lists the results as one flat list of
 * section headers, album rows and video rows. initView wires the list and adapter, then asks the
 * presenter to search; the presenter answers through showResults or showError. showResults appends
 * converted rows to videoList, the same list the adapter was built on, and then notifies the
 * adapter. When nothing is found or the search fails, the host is told to show its hot-word
 * screen. Tapping a content row records an analytics event and routes to the video player with a
 * Bundle describing the album or video.
 */
package com.ralbetec.jalnoren.android.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.ralbetec.jalnoren.android.search.adapter.SearchResultAdapter;
import com.ralbetec.jalnoren.android.search.bean.SearchResultBean;
import com.ralbetec.jalnoren.android.search.bean.VideoSearchBean;
import com.ralbetec.jalnoren.android.search.mvp.SearchResultContract;
import com.ralbetec.jalnoren.android.search.mvp.SearchResultPresenterImpl;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.service.BaseFragment;
import com.ralbetec.jalnoren.core.service.RouterManager;
import com.ralbetec.jalnoren.core.service.analysis.AnalysisService;
import com.ralbetec.jalnoren.core.service.app.ErrorToaster;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment implements SearchResultContract.SearchResultView{

    @BindView(R.id.search_rv_search_result)
    RecyclerView rv_search_result;

    private SearchResultAdapter adapter;
    /**
     * Shared with the adapter, and rows are appended in showResults. Type 1 marks album rows and
     * type 2 video rows. The click handler treats types 0 and 3 as non-content rows.
     */
    private List<VideoSearchBean> videoList = new ArrayList<>();
    private int currentPage = 0;
    private String searchWord;

    @Override
    protected SearchResultContract.SearchResultPresenter createPresenter() {
        return new SearchResultPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_fragment_search_result;
    }

    @Override
    protected void initView( View view,  Bundle savedInstanceState) {
        // Requires a non-null arguments Bundle. The word is passed, together with 2, to the
        // presenter's search at the end of initView.
        searchWord = getArguments().getString("search_word");

        rv_search_result.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SearchResultAdapter(videoList);
        rv_search_result.setAdapter(adapter);

        //对RecyclerView进行监听
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Non-content rows return before the network check, so tapping them never shows
                // the no-network toast.
                VideoSearchBean bean = videoList.get(position);
                //若点击的是头部等非内容项，则不做任何处理
                if (bean.getType() == 0 || bean.getType() == 3) {
                    return;
                }
                //若当前没有联网，则无法查询
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ErrorToaster.show(activity,activity.getString(R.string.common_no_net));
                    return;
                }
                //分析统计
                switch (bean.getType()) {
                    // Album rows are labelled by topic type and video rows by video type, in the
                    // form prefix_id_name. Any other type value records no event.
                    case 1:
                        switch (bean.getTopicType()) {
                            case 1:
                                AnalysisService.getInstance().recordEventWithLabel(activity,"c005", "search_album_play", "儿歌_" + bean.getTopicId() + "_" + bean.getTopicName());
                                break;
                            case 2:
                                AnalysisService.getInstance().recordEventWithLabel(activity,"c005", "search_album_play", "动画_" + bean.getTopicId() + "_" + bean.getTopicName());
                                break;
                        }
                        break;
                    case 2:
                        switch (bean.getVideoType()) {
                            case 1:
                                AnalysisService.getInstance().recordEventWithLabel(activity,"c005", "search_single_play", "儿歌_" + bean.getVideoId() + "_" + bean.getVideoName());
                                break;
                            case 2:
                                AnalysisService.getInstance().recordEventWithLabel(activity,"c005", "search_single_play", "动画_" + bean.getVideoId() + "_" + bean.getVideoName());
                                break;
                        }
                        break;
                }

                //加载对应的专辑列表/视频
                Bundle bundle = new Bundle();
                // Both row kinds carry a topic id and topic name; only "no" differs between them.
                bundle.putString("page", "搜索页");
                bundle.putBoolean("is_off_line_page", false);
                bundle.putInt("topic_id", bean.getTopicId());
                bundle.putString("album_name", bean.getTopicName());
                //单视频
                if (bean.getType() == 2) {
                    // A video starts at its own number within the topic, and an album starts at 1.
                    bundle.putInt("no", bean.getTopicCurrentNo());
                }//专辑
                else {
                    bundle.putInt("no", 1);
                }
                bundle.putBoolean("can_play_next", false);
                RouterManager.getInstance().build("/videoplay/main").with(bundle).navigation();
            }
        });
        ((SearchResultContract.SearchResultPresenter)presenter).search(searchWord, 2);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void showResults(SearchResultBean results) {
        if (null != results) {
            boolean noAlbum = false;
            boolean noVideo = false;
            // Albums come first: a header row, then one row per topic, with setLastItem marking
            // the final one. With 3 topics and 2 media, videoList gains 1+3 and then 1+2 rows, 7
            // in all.
            if (null != results.getTopicList() && results.getTopicList().size() > 0) {
                //添加头部
                int len = results.getTopicList().size();
                VideoSearchBean searchBean = new VideoSearchBean("专辑", 0);
                videoList.add(searchBean);

                for (int i = 0; i < len; i++) {
                    SearchResultBean.TopicBean item = results.getTopicList().get(i);
                    searchBean = new VideoSearchBean();
                    searchBean.setTopicId(item.getID());
                    searchBean.setTopicName(item.getName());
                    searchBean.setTopicImg(item.getImg());
                    searchBean.setImgType(item.getImgType());
                    // For 12 videos, a complete album (isComplete 1) reads "12集全" and an
                    // incomplete one reads "更新至12集".
                    searchBean.setTopicDescribe(item.getIsComplete() == 1 ? item.getVideoCount() + "集全" : "更新至" + item.getVideoCount() + "集");
                    searchBean.setTopicType(item.getType());
                    searchBean.setType(1);
                    searchBean.setLastItem(i == len - 1);
                    videoList.add(searchBean);
                }
            }//无专辑
            else {
                noAlbum = true;
            }

            // Same pattern for media: a header, then type 2 rows that also carry the media id,
            // media type, name and episode number.
            if (null != results.getMediaList() && results.getMediaList().size() > 0) {
                //添加头部
                VideoSearchBean searchBean = new VideoSearchBean("视频", 0);
                videoList.add(searchBean);

                int len = results.getMediaList().size();
                for (int i = 0; i < len; i++) {
                    SearchResultBean.MediaBean item = results.getMediaList().get(i);
                    searchBean = new VideoSearchBean();
                    searchBean.setTopicId(item.getTopicID());
                    searchBean.setTopicName(item.getTopicName());
                    searchBean.setTopicImg(item.getImg());
                    searchBean.setVideoId(item.getMediaID());
                    searchBean.setVideoType(item.getMediaType());
                    searchBean.setVideoName(item.getName());
                    searchBean.setTopicCurrentNo(item.getNo());
                    searchBean.setType(2);
                    searchBean.setImgType(item.getImgType());
                    searchBean.setLastItem(i == len - 1);
                    videoList.add(searchBean);
                }
            } else {
                noVideo = true;
            }
            // The host falls back to the hot-word screen only when both lists are null or empty.
            // The adapter is notified only when rows were added.
            if (noAlbum && noVideo) {
                ((SearchActivity) activity).showHotWordFragment(true);
            }
            //有结果
            else {
                //分析统计
                AnalysisService.getInstance().recordEventWithLabel(activity,"c005", "search_result", "有结果");
                adapter.notifyDataSetChanged();
            }
        }//无结果
        else {
            ((SearchActivity) activity).showHotWordFragment(true);
        }
    }

    @Override
    public void showError() {
        // The no-network toast appears only when offline, but every error returns to the hot-word
        // screen.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ErrorToaster.show(activity,activity.getResources().getString(R.string.common_no_net));
        }
        ((SearchActivity) activity).showHotWordFragment(true);
    }

}
