/*
 * Read-only holder for the link, title and text of a share; it has getters only, so nothing here
 * sets the fields.
 */
package com.ralbetec.jalnoren.android.recommend.prize;

/**
 * 网页通过jsShare传来的分享内容
 */
public class ShareBean {

    private String url;
    private String title;
    private String content;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
