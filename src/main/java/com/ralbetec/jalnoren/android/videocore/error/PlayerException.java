/*
 * Unchecked exception carrying a message, an integer error code and optional video details for the
 * app's error handling. PlayerController builds one per player error, sets the code afterwards and
 * passes it to PlaybackListener.onError rather than throwing it. The constructors fill growing
 * subsets of the fields; unset ints stay 0 and unset strings stay null.
 */
package com.ralbetec.jalnoren.android.videocore.error;

/**
 * description 自定义异常错误
 */
public class PlayerException extends RuntimeException {

    private int errorCode;         // 错误码
    /**
     * No constructor sets this; only its setter fills it.
     */
    private String policyId;       // 权限策略

    private int videoId;           // 视频Id
    private String albumId;        // 专辑Id

    private int definition;        // 清晰度
    private String extra;          // 额外参数

    /**
     * Message only; errorCode stays 0 until setErrorCode is called, as PlayerController does.
     */
    public PlayerException(String message) {
        super(message);
    }

    public PlayerException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public PlayerException(String message, int errorCode, int videoId) {
        super(message);
        this.errorCode = errorCode;
        this.videoId = videoId;
    }

    public PlayerException(String message, int errorCode, int videoId, int definition) {
        super(message);
        this.errorCode = errorCode;
        this.videoId = videoId;
        this.definition = definition;
    }

    public PlayerException(String message, int errorCode, int videoId, String albumId, int definition, String extra) {
        super(message);
        this.errorCode = errorCode;
        this.videoId = videoId;
        this.albumId = albumId;
        this.definition = definition;
        this.extra = extra;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
