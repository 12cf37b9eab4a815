/*
 * Plain holder for the device header fields that DeviceInfoCollector fills and EventReporter
 * writes into the upload JSON under short keys such as did, dtp and dre; it does no validation and
 * every field starts null.
 */
package com.jalnoren.analytics;

/**
 * 设备信息
 */
class DeviceInfo {

    /**
     * 设备did
     */
    private String deviceId;

    /**
     * Brand and model joined by an underscore with spaces kept, sent as dbr.
     */
    private String brandModel;
    /**
     * "1" for small or normal screens and "2" for large or wider, as set by DeviceInfoCollector,
     * sent as dtp.
     */
    private String deviceType;
    private String deviceVersionType;
    private String osVersion;
    /**
     * Long side by short side in pixels, such as 1920x1080, sent as dre.
     */
    private String resolution;

    /**
     * Language and country joined by a hyphen, such as en-US, sent as dla.
     */
    private String language;


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBrandModel() {
        return brandModel;
    }

    public void setBrandModel(String brandModel) {
        this.brandModel = brandModel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceVersionType() {
        return deviceVersionType;
    }

    public void setDeviceVersionType(String deviceVersionType) {
        this.deviceVersionType = deviceVersionType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

}
