/*
 * Loads the recommend page and turns the server's nested response into one flat list of
 * RecommendBean rows for the view. loadRecommend gets the page from RecommendRepository and may
 * delay it. It maps the result through toRecommendBeans and hands it to request(...) with a cache
 * policy and the result type, and the callbacks then update the view. toRecommendBeans calls the
 * add methods in a fixed order, so rows come out as recommend slots, scenes, elite columns and
 * then the media block, each tagged with an item type from 0 to 4. Only the media block reads
 * local state, the video download records.
 */
package com.ralbetec.jalnoren.android.recommend.recommend;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager2;
import com.ralbetec.jalnoren.android.download.core.task.DownloadStatusHolder;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.NetworkCache;
import com.ralbetec.jalnoren.core.network.ResponseCallback;
import com.ralbetec.jalnoren.core.network.cache.policy.CachePolicy;
import com.ralbetec.jalnoren.core.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RecommendPresenter extends BasePresenter<RecommendContract.View> implements RecommendContract.Presenter {
    private RecommendRepository repository;

    public RecommendPresenter() {
        repository = new RecommendRepository();
    }

    @Override
    public void loadRecommend(final boolean showProgress) {
        // showProgress also sets the 200 ms delay below and decides whether hideLoading() and
        // showErrorState() are called.
        if (showProgress) {
            getView().showLoading();
        }
        // The key is set on the shared NetworkCache instance just before request(...) is called;
        // it is a fixed string, so every call of this method uses the same key.
        NetworkCache.getInstance()
                .setCacheKey("Index/GetRecommendPageV130");
        // Platform type 2 is sent as the form field. The 200 ms delay applies only when the
        // loading indicator is shown, and the map step converts each emitted response before any
        // callback sees it.
        Observable<BaseResponse<List<RecommendBean>>> observable = repository.loadRecommendPage(2)
                .delay(showProgress ? 200 : 0, TimeUnit.MILLISECONDS)
                .map(new Function<BaseResponse<RecommendServerBean>, BaseResponse<List<RecommendBean>>>() {
                    @Override
                    public BaseResponse<List<RecommendBean>> apply(BaseResponse<RecommendServerBean> recommendServerBeanBaseResponse)
                            throws Exception {
                        return toRecommendBeans(recommendServerBeanBaseResponse);
                    }
                });
        // The TypeToken describes the mapped type, a response holding a RecommendBean list rather
        // than the server bean, which matches what the map step emits.
        request(observable,
                new ResponseCallback<List<RecommendBean>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(final BaseResponse<List<RecommendBean>> baseResponse) {
                        LogUtils.log("zzzz", "---------baseResponse: " + baseResponse);
                        if (showProgress) {
                            getView().hideLoading();
                        }
                        getView().showRecommendList(baseResponse.data);
                    }

                    @Override
                    public void onError(final ApiException ex) {
                        // Errors always reach handleNetworkError, but the error state is shown
                        // only for a load that also showed the loading indicator.
                        getView().handleNetworkError(ex);
                        if (showProgress) {
                            getView().showErrorState();
                        }
                    }
                },
                CachePolicy.FIRSTREMOTE,
                new TypeToken<BaseResponse<List<RecommendBean>>>() {
                }.getType());
    }

    /**
     * Copies message and code, then builds the flat list. data must be non-null, because its
     * getters are called directly. Rows are added as recommend slots (type 0), scenes (1), each
     * non-empty elite column as a header (2) plus its items (3), then the media header (2) plus
     * its items (4).
     */
    private BaseResponse<List<RecommendBean>> toRecommendBeans(BaseResponse<RecommendServerBean> recommendServerBeanBaseResponse) {
        BaseResponse<List<RecommendBean>> response = new BaseResponse<>();
        response.message = recommendServerBeanBaseResponse.message;
        response.code = recommendServerBeanBaseResponse.code;
        List<RecommendBean> recommendBeanList = new ArrayList<>();
        RecommendServerBean recommendServerBean = recommendServerBeanBaseResponse.data;

        addRecommendList(recommendBeanList, recommendServerBean.getRecommendList());
        addSubjectList(recommendBeanList, recommendServerBean.getSubjectList());
        addEliteList(recommendBeanList, recommendServerBean.getEliteList());
        addMediaRecommend(recommendBeanList, recommendServerBean.getMediaRecommend());

        response.data = recommendBeanList;
        return response;
    }

    /**
     * Adds one type-0 row per slot, each labelled with the prefix and a 1-based counter, then pads
     * to at least two type-0 rows. The list must be non-null, since it is iterated unchecked. Real
     * rows get a single-space name.
     */
    private void addRecommendList(List<RecommendBean> recommendBeanList, List<RecommendServerBean.RecommendListEntity> list) {
        int index = 0;
        for (RecommendServerBean.RecommendListEntity beanChild : list) {
            RecommendBean tempBean = new RecommendBean();
            tempBean.setImg(beanChild.getImg());
            tempBean.setTopicID(beanChild.getTopicID());
            tempBean.setImgType(beanChild.getImgType());
            tempBean.setName(" ");
            tempBean.setSerialInfo(beanChild.getSerialInfo());
            tempBean.setItemType(0);//推荐
            tempBean.setExtra("推荐位" + (++index));
            recommendBeanList.add(tempBean);
        }
        // index now equals the number of real rows: 0 rows adds two placeholders, 1 row adds one,
        // 2 or more add none. Placeholders carry an empty image and topic ID -1, with no name or
        // label.
        if (index <= 1) {//不够两个位置
            //补上占位
            for (int i = 0; i < 2 - index; i++) {
                RecommendBean tempBean = new RecommendBean();
                tempBean.setImg("");
                tempBean.setTopicID(-1);
                tempBean.setItemType(0);//推荐
                recommendBeanList.add(tempBean);
            }
        }
    }

    /**
     * A null list adds nothing. Each scene stores its 1-based position both in its label and
     * through setIndex, so the third scene gets index 3.
     */
    private void addSubjectList(List<RecommendBean> recommendBeanList, List<RecommendServerBean.SubjectListEntity> list) {
        if (list != null) {
            int index = 0;
            for (RecommendServerBean.SubjectListEntity beanChild : list) {
                RecommendBean tempBean = new RecommendBean();
                tempBean.setName(beanChild.getName());
                tempBean.setImg(beanChild.getImg());
                tempBean.setTopicID(beanChild.getTopicID());
                tempBean.setImgType(beanChild.getImgType());
                tempBean.setExtra("场景" + (++index));
                tempBean.setIndex(index);
                tempBean.setItemType(1);//场景
                recommendBeanList.add(tempBean);
            }
        }
    }

    /**
     * A column gets a header row only when its item list is non-empty, so empty columns leave no
     * rows at all. The header label is the column name plus a fixed suffix.
     */
    private void addEliteList(List<RecommendBean> recommendBeanList, List<RecommendServerBean.EliteListEntity> list) {
        if (list != null) {
            for (RecommendServerBean.EliteListEntity beanChild : list) {
                //header
                RecommendBean headerBean = new RecommendBean();
                headerBean.setImg(beanChild.getImg());
                headerBean.setImgType(beanChild.getImgType());
                headerBean.setHasMore(beanChild.getHasMore());
                headerBean.setColumnID(beanChild.getColumnID());

                headerBean.setName(beanChild.getName());
                // The name read back from the header prefixes every item label, so a column named
                // X gives items X1, X2 and so on. A null name becomes the text null in these
                // labels through string concatenation.
                String extraHeader = headerBean.getName();
                headerBean.setExtra(extraHeader + "更多");
                headerBean.setItemType(2);
                List<RecommendServerBean.EliteListEntity.ListEntity> sublistChild = beanChild.getList();
                if (sublistChild != null && sublistChild.size() > 0) {
                    addSeparator(recommendBeanList);
                    recommendBeanList.add(headerBean);

                    int index = 0;
                    for (RecommendServerBean.EliteListEntity.ListEntity sublistBean : sublistChild) {
                        RecommendBean tempBean = new RecommendBean();
                        tempBean.setID(sublistBean.getID());
                        tempBean.setName(sublistBean.getName());
                        tempBean.setImg(sublistBean.getImg());
                        tempBean.setImgType(sublistBean.getImgType());
                        tempBean.setDesc(sublistBean.getDesc());
                        tempBean.setType(sublistBean.getType());
                        tempBean.setNo(sublistBean.getNo());
                        tempBean.setExtra(extraHeader + (++index));
                        tempBean.setSerialInfo(sublistBean.getSerialInfo());
                        tempBean.setItemType(3);
                        recommendBeanList.add(tempBean);
                    }
                }
            }
        }
    }

    /**
     * A null block adds nothing. Otherwise the header row is always added, even for an empty item
     * list, and that list must be non-null. Each item takes the block's topic ID, not an ID of its
     * own.
     */
    private void addMediaRecommend(List<RecommendBean> recommendBeanList, RecommendServerBean.MediaRecommend recommend) {
        if (recommend != null) {
            RecommendBean headerBean = new RecommendBean();
            headerBean.setImg(recommend.getImg());
            headerBean.setImgType(recommend.getImgType());
            headerBean.setTopicID(recommend.getTopicID());
            headerBean.setItemType(2);

            addSeparator(recommendBeanList);
            recommendBeanList.add(headerBean);

            List<RecommendServerBean.MListEntity> list = recommend.getList();

            // Maps source ID to state for every video download, so each item needs one lookup
            // instead of one query. When two records share a source ID, the later one in the query
            // result wins.
            Map<String, DownloadStatusHolder.DownloadStatus> stateMap = new HashMap<String, DownloadStatusHolder.DownloadStatus>(64);
            List<DownloadInfo> downloadInfoList = DownloadManager2.getInstance()
                    .queryDownloads(DownloadInfo.DownloadType.VIDEO);
            for (DownloadInfo info : downloadInfoList) {
                stateMap.put(info.getSourceId(), info.getState());
            }
            String episodeId;

            for (RecommendServerBean.MListEntity entity : list) {
                RecommendBean tempBean = new RecommendBean();
                tempBean.setID(entity.getID());
                tempBean.setName(entity.getName());
                tempBean.setImg(entity.getImg());
                tempBean.setTopicID(recommend.getTopicID());
                tempBean.setMediaType(entity.getMediaType());
                tempBean.setUrl(entity.getUrl());
                tempBean.setNo(entity.getNo());
                tempBean.setDownloadPolicyID(entity.getDownloadPolicyID());
                tempBean.setDownloadDefinitionKey(entity.getDownloadDefinitionKey());
                tempBean.setAppKey(entity.getAppKey());
                tempBean.setAppSecret(entity.getAppSecret());
                // Map keys are strings, so the numeric ID is converted first: ID 1024 looks up
                // "1024". An item with no download record gets a null state.
                episodeId = String.valueOf(entity.getID());
                tempBean.setState(stateMap.get(episodeId));

                tempBean.setExtra(entity.getName());
                tempBean.setItemType(4);
                recommendBeanList.add(tempBean);
            }
        }
    }

    /**
     * Called just before each header row is added in addEliteList and addMediaRecommend.
     */
    private void addSeparator(List<RecommendBean> recommendBeanList) {
        // No separator item is added at present.
    }
}
