/*
 * Holds one column from the list reply: an id, a name, two int flags and a local tag. It can be
 * passed between Android components as a Parcelable.
 */
package com.ralbetec.jalnoren.android.recommend.column;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

public class ColumnBean extends BaseBean implements Parcelable {

    /**
     * 专区层推荐类型
     */
    public static final int COLUMN_RECOMMEND = 1;

    /**
     * The capitalised field names are kept as they are because other code may map them by field
     * name.
     */
    private int ID;//推荐区的ID
    private String Name; //专区名称
    private int IsRecommend;
    private int IsMixture;
    /**
     * Defaults to the empty string, so getTag never returns null unless setTag is given null.
     */
    private String tag="";//自定义tag

    public ColumnBean() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: ID, Name, IsMixture,
     * IsRecommend, tag. If either order changes without the other, values land in the wrong
     * fields, and ints and strings can be misread.
     */
    protected ColumnBean(Parcel in) {
        ID = in.readInt();
        Name = in.readString();
        IsMixture=in.readInt();
        IsRecommend=in.readInt();
        tag=in.readString();
    }

    public int getIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        IsRecommend = isRecommend;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getIsMixture() {
        return IsMixture;
    }

    public void setIsMixture(int isMixture) {
        IsMixture = isMixture;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order; IsMixture comes before
        // IsRecommend here.
        dest.writeInt(ID);
        dest.writeString(Name);
        dest.writeInt(IsMixture);
        dest.writeInt(IsRecommend);
        dest.writeString(tag);
    }

    /**
     * The Android Parcelable mechanism requires this static CREATOR to rebuild beans and arrays
     * from a Parcel.
     */
    public static final Creator<ColumnBean> CREATOR = new Creator<ColumnBean>() {
        @Override
        public ColumnBean createFromParcel(Parcel in) {
            return new ColumnBean(in);
        }

        @Override
        public ColumnBean[] newArray(int size) {
            return new ColumnBean[size];
        }
    };
}
