/*
 * Holds five values: two booleans and three strings, one of them a title. The accessor names drop
 * the "Is" prefix of the field names, so IsShowCard is read with isShowCard and written with
 * setShowCard.
 */
package com.ralbetec.jalnoren.android.recommend.prize;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

public class PrizeBean extends BaseBean {

    /**
     * Field names keep their capitals because other code may map them by name.
     */
    private boolean IsShowCard;
    private boolean IsShowImage;
    private String TargetUrl;
    private String DialogUrl;
    private String Title;

    public boolean isShowCard() {
        return IsShowCard;
    }

    public void setShowCard(boolean showCard) {
        IsShowCard = showCard;
    }

    public boolean isShowImage() {
        return IsShowImage;
    }

    public void setShowImage(boolean showImage) {
        IsShowImage = showImage;
    }

    public String getTargetUrl() {
        return TargetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        TargetUrl = targetUrl;
    }

    public String getDialogUrl() {
        return DialogUrl;
    }

    public void setDialogUrl(String dialogUrl) {
        DialogUrl = dialogUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
