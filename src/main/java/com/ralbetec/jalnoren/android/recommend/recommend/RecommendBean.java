/*
 * Holds one row of recommendation data for RecommendAdapter, together with the item type that
 * picks the row's layout. Besides the plain properties it carries client-side fields: the item
 * type, an index, a download status and an extra string. The adapter uses the ID both as the key
 * of its status map and to match download events, and it uses the status to pick the download
 * icon.
 */
package com.ralbetec.jalnoren.android.recommend.recommend;

import com.ralbetec.jalnoren.android.download.core.task.DownloadStatusHolder.DownloadStatus;
import com.ralbetec.jalnoren.core.adapter.entity.MultiItemEntity;
import com.ralbetec.jalnoren.core.mvp.BaseBean;

public class RecommendBean extends BaseBean implements MultiItemEntity {

    /**
     * Values returned by getItemType that select the adapter's layout and binding branch.
     */
    public static final int ITEM_BANNER = 0;
    public static final int ITEM_ALBUM = 1;
    public static final int ITEM_CHOSEN_TITLE = 2;
    public static final int ITEM_CHOSEN_ALBUM = 3;
    public static final int ITEM_RECOMMEND_ALBUM = 4;

    private String Img;
    private int TopicID;
    private String Name;
    /**
     * A value of 1 makes the chosen-title row show its more link.
     */
    private int HasMore;
    private int ColumnID;
    /**
     * Compared as a decimal string with the source ID of download events.
     */
    private int ID;
    private String Desc;
    private int Type;
    private int No;
    private int MediaID;
    /**
     * A value of 2 makes the chosen-album row load its image with Glide under a rounded mask.
     */
    private int ImgType;
    private int MediaType;
    /**
     * When null or empty, the adapter hides the episode label.
     */
    private String SerialInfo;
    private String Url;
    private String DownloadPolicyID;
    private String DownloadDefinitionKey;
    private String AppKey;
    private String AppSecret;

    /**
     * Has no default type of its own. It stays 0, the banner value, until setItemType is called.
     */
    private int itemType;
    /**
     * Defaults to -1 until setIndex assigns a value.
     */
    private int index = -1;
    /**
     * Starts as WAITING rather than null, so the adapter stores 0 for this bean only after
     * setState(null).
     */
    private DownloadStatus state = DownloadStatus.WAITING;
    /**
     * Defaults to an empty string rather than null.
     */
    private String extra = "";

    public DownloadStatus getState() {
        return state;
    }

    public void setState(DownloadStatus state) {
        this.state = state;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public int getTopicID() {
        return TopicID;
    }

    public void setTopicID(int topicID) {
        TopicID = topicID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getHasMore() {
        return HasMore;
    }

    public void setHasMore(int hasMore) {
        HasMore = hasMore;
    }

    public int getColumnID() {
        return ColumnID;
    }

    public void setColumnID(int columnID) {
        ColumnID = columnID;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getNo() {
        return No;
    }

    public void setNo(int no) {
        No = no;
    }

    public int getMediaID() {
        return MediaID;
    }

    public void setMediaID(int mediaID) {
        MediaID = mediaID;
    }

    public int getImgType() {
        return ImgType;
    }

    public void setImgType(int imgType) {
        ImgType = imgType;
    }

    public int getMediaType() {
        return MediaType;
    }

    public void setMediaType(int mediaType) {
        MediaType = mediaType;
    }

    public String getSerialInfo() {
        return SerialInfo;
    }

    public void setSerialInfo(String serialInfo) {
        SerialInfo = serialInfo;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getDownloadPolicyID() {
        return DownloadPolicyID;
    }

    public void setDownloadPolicyID(String downloadPolicyID) {
        DownloadPolicyID = downloadPolicyID;
    }

    public String getDownloadDefinitionKey() {
        return DownloadDefinitionKey;
    }

    public void setDownloadDefinitionKey(String downloadDefinitionKey) {
        DownloadDefinitionKey = downloadDefinitionKey;
    }

    public String getAppKey() {
        return AppKey;
    }

    public void setAppKey(String appKey) {
        AppKey = appKey;
    }

    public String getAppSecret() {
        return AppSecret;
    }

    public void setAppSecret(String appSecret) {
        AppSecret = appSecret;
    }
}
