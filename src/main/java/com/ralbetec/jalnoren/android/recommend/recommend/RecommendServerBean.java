/*
 * Holds one recommendation response: a single recently played entry, a media recommendation with
 * its own item list, and three lists of entries, the last of which holds nested items. Every class
 * here is a plain holder. Its getters return the stored field or list itself, and its setters
 * replace it with no checks or copying. An int field that is never set stays 0, and any object or
 * list field stays null, so readers must handle missing sections.
 */
package com.ralbetec.jalnoren.android.recommend.recommend;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

import java.util.List;

public class RecommendServerBean extends BaseBean{

    /**
     * A single entry, unlike the three list sections below; it is null when never set.
     */
    private RecentlyPlayEntity RecentlyPlay;
    private List<RecommendListEntity> RecommendList;
    private List<SubjectListEntity> SubjectList;
    private List<EliteListEntity> EliteList;
    /**
     * The field and the nested type share a name; the accessors below refer to the type by its
     * full name.
     */
    private MediaRecommend MediaRecommend;

    public RecentlyPlayEntity getRecentlyPlay() {
        return RecentlyPlay;
    }

    public void setRecentlyPlay(RecentlyPlayEntity RecentlyPlay) {
        this.RecentlyPlay = RecentlyPlay;
    }

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public List<RecommendListEntity> getRecommendList() {
        return RecommendList;
    }

    public void setRecommendList(List<RecommendListEntity> RecommendList) {
        this.RecommendList = RecommendList;
    }

    public List<SubjectListEntity> getSubjectList() {
        return SubjectList;
    }

    public void setSubjectList(List<SubjectListEntity> SubjectList) {
        this.SubjectList = SubjectList;
    }

    public List<EliteListEntity> getEliteList() {
        return EliteList;
    }

    public void setEliteList(List<EliteListEntity> EliteList) {
        this.EliteList = EliteList;
    }

    public com.ralbetec.jalnoren.android.recommend.recommend.RecommendServerBean.MediaRecommend getMediaRecommend() {
        return MediaRecommend;
    }

    public void setMediaRecommend(com.ralbetec.jalnoren.android.recommend.recommend.RecommendServerBean.MediaRecommend MediaRecommend) {
        this.MediaRecommend = MediaRecommend;
    }
    /**
     * Unlike the other nested classes, this one is not static, so each instance needs an enclosing
     * RecommendServerBean to be created.
     */
    public class MediaRecommend extends BaseBean{

        /**
         * The topic of the media recommendation; the items in List carry their own IDs but no
         * topic ID.
         */
        private int TopicID;
        private String Img;
        private int ImgType;
        /**
         * This field is named List, the same as java.util.List; the accessors spell out the
         * element type by its full name.
         */
        private List<MListEntity> List;

        public int getTopicID() {
            return TopicID;
        }

        public void setTopicID(int TopicID) {
            this.TopicID = TopicID;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public int getImgType() {
            return ImgType;
        }

        public void setImgType(int ImgType) {
            this.ImgType = ImgType;
        }

        public List<com.ralbetec.jalnoren.android.recommend.recommend.RecommendServerBean.MListEntity> getList() {
            return List;
        }

        public void setList(List<com.ralbetec.jalnoren.android.recommend.recommend.RecommendServerBean.MListEntity> List) {
            this.List = List;
        }
    }
    /**
     * One media item carrying ID, name, image, media type, URL, download policy ID, definition
     * key, app key and app secret. These match values that RecommendFragment.downloadVideo copies
     * from a RecommendBean, with the topic ID held by the enclosing MediaRecommend instead.
     */
    public static class MListEntity extends BaseBean {

        private int ID;
        private String Name;
        private String Img;
        private int MediaType;
        private int No;
        private String Url;
        private String DownloadPolicyID;
        private String DownloadDefinitionKey;
        private String AppKey;
        private String AppSecret;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public int getMediaType() {
            return MediaType;
        }

        public void setMediaType(int MediaType) {
            this.MediaType = MediaType;
        }

        public int getNo() {
            return No;
        }

        public void setNo(int No) {
            this.No = No;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getDownloadPolicyID() {
            return DownloadPolicyID;
        }

        public void setDownloadPolicyID(String DownloadPolicyID) {
            this.DownloadPolicyID = DownloadPolicyID;
        }

        public String getDownloadDefinitionKey() {
            return DownloadDefinitionKey;
        }

        public void setDownloadDefinitionKey(String DownloadDefinitionKey) {
            this.DownloadDefinitionKey = DownloadDefinitionKey;
        }

        public String getAppKey() {
            return AppKey;
        }

        public void setAppKey(String AppKey) {
            this.AppKey = AppKey;
        }

        public String getAppSecret() {
            return AppSecret;
        }

        public void setAppSecret(String AppSecret) {
            this.AppSecret = AppSecret;
        }
    }

    /**
     * Only a topic ID and an image with its type code, with no name and no list.
     */
    public static class RecentlyPlayEntity extends BaseBean{

        private int TopicID;
        private String Img;
        private int ImgType;

        public int getTopicID() {
            return TopicID;
        }

        public void setTopicID(int TopicID) {
            this.TopicID = TopicID;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public int getImgType() {
            return ImgType;
        }

        public void setImgType(int ImgType) {
            this.ImgType = ImgType;
        }
    }

    /**
     * An entry with an image, its type code, a topic ID and optional SerialInfo text; unlike
     * SubjectListEntity, it has no name.
     */
    public static class RecommendListEntity extends BaseBean{

        private int TopicID;
        private String Img;
        private int ImgType;
        private String SerialInfo;

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public int getTopicID() {
            return TopicID;
        }

        public void setTopicID(int TopicID) {
            this.TopicID = TopicID;
        }

        public int getImgType() {
            return ImgType;
        }

        public void setImgType(int ImgType) {
            this.ImgType = ImgType;
        }

        public String getSerialInfo() {
            return SerialInfo;
        }

        public void setSerialInfo(String SerialInfo) {
            this.SerialInfo = SerialInfo;
        }
    }

    /**
     * A named entry with an image, its type code and a topic ID; it has no serial info and no
     * nested items.
     */
    public static class SubjectListEntity extends BaseBean{

        private String Name;
        private String Img;
        private int TopicID;
        private int ImgType;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public int getTopicID() {
            return TopicID;
        }

        public void setTopicID(int TopicID) {
            this.TopicID = TopicID;
        }

        public int getImgType() {
            return ImgType;
        }

        public void setImgType(int ImgType) {
            this.ImgType = ImgType;
        }
    }

    /**
     * A section with a name, image, HasMore and ColumnID, which holds its items in List as
     * ListEntity instances.
     */
    public static class EliteListEntity extends BaseBean{

        private String Name;
        private String Img;
        /**
         * Stored as an int rather than a boolean; it is 0 when never set.
         */
        private int HasMore;
        private int ColumnID;
        private int ImgType;
        /**
         * Null until setList is called; getList returns the stored list itself.
         */
        private List<ListEntity> List;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public int getHasMore() {
            return HasMore;
        }

        public void setHasMore(int HasMore) {
            this.HasMore = HasMore;
        }

        public int getColumnID() {
            return ColumnID;
        }

        public void setColumnID(int ColumnID) {
            this.ColumnID = ColumnID;
        }

        public List<ListEntity> getList() {
            return List;
        }

        public int getImgType() {
            return ImgType;
        }

        public void setImgType(int ImgType) {
            this.ImgType = ImgType;
        }

        public void setList(List<ListEntity> List) {
            this.List = List;
        }



        /**
         * One item inside an elite section. ID, MediaID and No are separate ints, and Type is a
         * code of its own beside ImgType.
         */
        public static class ListEntity extends BaseBean{

            private int ID;
            private String Name;
            private String Img;
            private String Desc;
            private int Type;
            private int No;
            private int MediaID;
            private int ImgType;
            private String SerialInfo;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getImg() {
                return Img;
            }

            public void setImg(String Img) {
                this.Img = Img;
            }

            public String getDesc() {
                return Desc;
            }

            public void setDesc(String Desc) {
                this.Desc = Desc;
            }

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }

            public int getNo() {
                return No;
            }

            public void setNo(int No) {
                this.No = No;
            }

            public int getMediaID() {
                return MediaID;
            }

            public void setMediaID(int MediaID) {
                this.MediaID = MediaID;
            }

            public int getImgType() {
                return ImgType;
            }

            public void setImgType(int ImgType) {
                this.ImgType = ImgType;
            }

            public String getSerialInfo() {
                return SerialInfo;
            }

            /**
             * The lower-case parameter name differs from the field, so the plain assignment writes
             * the field.
             */
            public void setSerialInfo(String serialInfo) {
                SerialInfo = serialInfo;
            }
        }
    }
}
