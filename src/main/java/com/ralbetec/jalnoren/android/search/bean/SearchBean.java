/*
 * Holds the hot-word payload returned by the server, read by Gson: a default word and an array of
 * hot words.
 */
package com.ralbetec.jalnoren.android.search.bean;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.jalnoren.core.mvp.BaseBean;

/**
 * Description: 搜索热词实体类
 */
public class SearchBean extends BaseBean{

    /**
     * The JSON key "DefaultWord" differs in case from the field, so it is mapped explicitly.
     */
    @SerializedName("DefaultWord")
    private String defaultWord;
    /**
     * This field has no annotation, so Gson's default naming matches it by the field name. It
     * stays null when the key is absent.
     */
    private String[] hotList;

    public String getDefaultWord() {
        return defaultWord;
    }

    public void setDefaultWord(String defaultWord) {
        this.defaultWord = defaultWord;
    }

    public String[] getHotList() {
        return hotList;
    }

    public void setHotList(String[] hotList) {
        this.hotList = hotList;
    }
}
