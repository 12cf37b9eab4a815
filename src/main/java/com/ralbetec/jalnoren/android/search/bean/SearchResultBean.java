/*
 * Holds the search response body as two lists, topics and media items, filled by Gson. The nested
 * field names are capitalised to match the JSON keys by name. Only getters are exposed, except for
 * a setter on ImgType in both nested classes. A key missing from the JSON leaves its list null, or
 * a field at 0 or null, so callers must check before iterating.
 */
package com.ralbetec.jalnoren.android.search.bean;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

import java.util.List;

/**
 * Description: 搜索结果实体类
 */
public class SearchResultBean extends BaseBean {

    /**
     * This list is null, not empty, when the response has no topic list.
     */
    private List<TopicBean> topicList;

    /**
     * This list is null, not empty, when the response has no media list.
     */
    private List<MediaBean> mediaList;

    public List<TopicBean> getTopicList() {
        return topicList;
    }

    public List<MediaBean> getMediaList() {
        return mediaList;
    }

    /**
     * Describes one topic (series) hit. Fields keep their JSON key names, including the capital
     * letters.
     */
    public class TopicBean extends BaseBean {
        private int ID;
        private String Name;
        private String Img;
        private int ImgType;
        private int VideoCount;
        /**
         * Stored as an int, not a boolean. Its value comes straight from the JSON, and it is 0
         * when absent.
         */
        private int IsComplete;
        private int Type;

        public int getID() {
            return ID;
        }

        public String getName() {
            return Name;
        }

        public String getImg() {
            return Img;
        }

        public int getVideoCount() {
            return VideoCount;
        }

        public int getIsComplete() {
            return IsComplete;
        }

        public int getType() {
            return Type;
        }

        public int getImgType() {
            return ImgType;
        }

        /**
         * ImgType is the only field in this class that can be changed after parsing.
         */
        public void setImgType(int imgType) {
            ImgType = imgType;
        }
    }

    /**
     * Describes one media item hit. It points back to its topic through TopicID and TopicName, and
     * No holds its number within that topic.
     */
    public class MediaBean extends BaseBean{
        private int MediaID;
        private String Name;
        private int No;
        private int TopicID;
        private String TopicName;
        private String Img;
        private int ImgType;
        private int MediaType;

        public String getImg() {
            return Img;
        }

        public String getName() {
            return Name;
        }

        public int getTopicID() {
            return TopicID;
        }

        public String getTopicName() {
            return TopicName;
        }

        public int getNo() {
            return No;
        }

        public int getMediaID() {
            return MediaID;
        }

        public int getMediaType() {
            return MediaType;
        }

        public int getImgType() {
            return ImgType;
        }

        /**
         * ImgType is the only field in this class that can be changed after parsing.
         */
        public void setImgType(int imgType) {
            ImgType = imgType;
        }
    }
}
