/*
 * LitePal record of a search word; the constructor sets only the word, so date stays 0 until
 * setDate is called.
 */
package com.ralbetec.jalnoren.core.service.search;

import org.litepal.crud.DataSupport;

/**
 * 功能：搜索历史（搜索词及其最近一次搜索时间）
 */
public class SearchHistoryBean extends DataSupport {

    private String word;

    /**
     * 最近一次搜索的时间（毫秒）
     */
    private long date;

    public SearchHistoryBean(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
