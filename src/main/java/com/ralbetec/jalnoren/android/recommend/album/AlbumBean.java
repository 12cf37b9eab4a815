/*
 * Holds one album as returned by the column detail request and shown by AlbumAdapter. It has plain
 * int flags and strings with getters and setters, and the adapter treats a flag as set only when
 * it equals 1. equals and hashCode look at the same seven fields and leave the rest out.
 */
package com.ralbetec.jalnoren.android.recommend.album;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

public class AlbumBean extends BaseBean {

    private int ID;//专辑ID
    private int Type;//专辑类型: 1 儿歌, 其余为动画
    private String Name;//专辑名称
    private String Img;//专辑封面图片
    private String Desc;//专辑描述
    /**
     * Carried with the album but not read by the adapter, and not part of equals or hashCode.
     */
    private int ImgType;//图片类型
    private int VideoCount;//专辑下的视频数量
    private int IsComplete;//专辑是否完结


    /**
     * These three badge flags are left out of equals and hashCode, so two beans that differ only
     * in badges compare equal.
     */
    private int IsNew;//是否新专辑
    private int IsHot;//是否热播
    private int IsRecommend;//是否推荐

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public int getImgType() {
        return ImgType;
    }

    public void setImgType(int imgType) {
        ImgType = imgType;
    }

    public int getVideoCount() {
        return VideoCount;
    }

    public void setVideoCount(int videoCount) {
        VideoCount = videoCount;
    }

    public int getIsComplete() {
        return IsComplete;
    }

    public void setIsComplete(int isComplete) {
        IsComplete = isComplete;
    }

    public int getIsNew() {
        return IsNew;
    }

    public void setIsNew(int isNew) {
        IsNew = isNew;
    }

    public int getIsHot() {
        return IsHot;
    }

    public void setIsHot(int isHot) {
        IsHot = isHot;
    }

    public int getIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        IsRecommend = isRecommend;
    }

    /**
     * Compares ID, Type, VideoCount, IsComplete, Name, Img and Desc, and a null string matches
     * only another null. Only the exact same class can be equal, so a subclass instance never
     * equals an AlbumBean.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AlbumBean albumBean = (AlbumBean) o;

        if (ID != albumBean.ID) return false;
        if (Type != albumBean.Type) return false;
        if (VideoCount != albumBean.VideoCount) return false;
        if (IsComplete != albumBean.IsComplete) return false;
        if (Name != null ? !Name.equals(albumBean.Name) : albumBean.Name != null)
            return false;
        if (Img != null ? !Img.equals(albumBean.Img) : albumBean.Img != null)
            return false;
        return Desc != null ? Desc.equals(albumBean.Desc) : albumBean.Desc == null;

    }

    /**
     * Mixes the same seven fields as equals using the 31 multiplier, with each null string adding
     * 0, so beans that are equal hash the same. Int overflow simply wraps.
     */
    @Override
    public int hashCode() {
        int result = ID;
        result = 31 * result + Type;
        result = 31 * result + (Name != null ? Name.hashCode() : 0);
        result = 31 * result + (Img != null ? Img.hashCode() : 0);
        result = 31 * result + (Desc != null ? Desc.hashCode() : 0);
        result = 31 * result + VideoCount;
        result = 31 * result + IsComplete;
        return result;
    }
}
