/*
 * Static helpers over the LitePal table of SearchHistoryBean rows: look up a word, list all rows
 * newest first, save a search, and clear all. Every method catches any exception and only prints
 * it. Reads then return null, and writes leave the table as it was at the failure point.
 */
package com.ralbetec.jalnoren.android.search.bean;

import com.ralbetec.jalnoren.core.service.search.SearchHistoryBean;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Description: 搜索历史实体类数据库操作
 */
public class SearchHistoryHelper {

    /**
     * 根据搜索词查找该词
     */
    public static SearchHistoryBean findByWord(String word) {
        SearchHistoryBean history = null;
        try {
            // findLast returns the last matching row, or null when the word is absent. An
            // exception also leaves null.
            history = DataSupport.where("word = ?", word).findLast(SearchHistoryBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return history;
    }

    /**
     * 从数据库读取所有数据
     */
    public static List<SearchHistoryBean> loadAll() {
        List<SearchHistoryBean> list = null;
        try {
            // Rows are sorted by date descending, so the latest search comes first. The result is
            // null if the query throws.
            list = DataSupport.order("date desc").find(SearchHistoryBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 添加历史记录数据
     */
    public static void saveHistory(SearchHistoryBean bean) {
        try {
            // Deleting the existing row first keeps at most one row per word. Saving again with a
            // fresh date moves that word to the top of loadAll.
            SearchHistoryBean history = findByWord(bean.getWord());
            if (history != null) {
                history.delete();
            }

            // The date is stamped here at save time, overwriting any value the caller set, and
            // loadAll orders by it.
            bean.setDate(System.currentTimeMillis());
            bean.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空历史记录
     */
    public static void clearHistory() {
        try {
            // Removes every history row. A failure is only printed, so the caller cannot tell
            // whether the clear happened.
            DataSupport.deleteAll(SearchHistoryBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
