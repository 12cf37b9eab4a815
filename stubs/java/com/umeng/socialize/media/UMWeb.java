/*
 * Stand-in for the Umeng share SDK's web link (com.umeng.socialize.media.UMWeb).
 */
package com.umeng.socialize.media;

public class UMWeb {

    private final String url;
    private String title;
    private UMImage thumb;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The link as the receiving app gets it: title, description and url on separate lines. */
    public String toText() {
        return title + "\n" + description + "\n" + url;
    }

    public String getThumbUrl() {
        return thumb == null ? null : thumb.url;
    }
}
