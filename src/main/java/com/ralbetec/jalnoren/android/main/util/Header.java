/*
 * Holds the values of one request header in private fields that are written only through setters;
 * the class declares no getters and no other methods. Each setter is a plain assignment with no
 * checks, so the last call wins. A String setter accepts null, and any field never set keeps its
 * Java default. Because the class comment says serialization goes by field name, the fields keep
 * their names exactly as written, case included.
 */
package com.ralbetec.jalnoren.android.main.util;

/**
 * 请求头信息，按字段名序列化为JSON（见HeaderHelper）
 */
public class Header {

    /**
     * Int fields, this one and those like PlatForm, DataType, ProjectID, VerCode, AccountID,
     * LoginStamp and TokenType, start at 0 rather than being absent, so an unset one carries 0.
     */
    private int OSType;
    /**
     * String fields start as null until their setter is called.
     */
    private String DeviceType;
    private int PlatForm;
    private String OSVer;
    private String DeviceModel;
    private String DeviceLang;
    private String AppLang;
    private String Net;
    private String Mac;
    private String Screen;
    private String BSSID;
    private String Serial;
    private String OpenID;
    private String IMEI;
    private int DataType;
    private String JbFlag;
    private String IDFA;
    private String IDFV;
    private String RTime;
    private String SimIDFA;
    private int ProjectID;
    private int ProductID;
    private int CHID;
    private String CHCode;
    private String VerID;
    private int VerCode;
    private int AccountID;
    /**
     * Set independently of AccountID; nothing here ties the two values together.
     */
    private String AccountIDSignature;
    private String LoginSignature;
    /**
     * An int, so a caller with a long value must narrow it before calling the setter.
     */
    private int LoginStamp;
    private String LoginCode;
    private String SessionID;
    private int TokenType;
    private String Token;

    /**
     * Like every setter below, it stores the value as given, with no range or format check.
     */
    public void setOSType(int value) {
        this.OSType = value;
    }

    public void setDeviceType(String value) {
        this.DeviceType = value;
    }

    public void setPlatForm(int value) {
        this.PlatForm = value;
    }

    public void setOSVer(String value) {
        this.OSVer = value;
    }

    public void setDeviceModel(String value) {
        this.DeviceModel = value;
    }

    public void setDeviceLang(String value) {
        this.DeviceLang = value;
    }

    public void setAppLang(String value) {
        this.AppLang = value;
    }

    public void setNet(String value) {
        this.Net = value;
    }

    public void setMac(String value) {
        this.Mac = value;
    }

    public void setScreen(String value) {
        this.Screen = value;
    }

    public void setBSSID(String value) {
        this.BSSID = value;
    }

    public void setSerial(String value) {
        this.Serial = value;
    }

    public void setOpenID(String value) {
        this.OpenID = value;
    }

    public void setIMEI(String value) {
        this.IMEI = value;
    }

    public void setDataType(int value) {
        this.DataType = value;
    }

    public void setJbFlag(String value) {
        this.JbFlag = value;
    }

    public void setIDFA(String value) {
        this.IDFA = value;
    }

    public void setIDFV(String value) {
        this.IDFV = value;
    }

    public void setRTime(String value) {
        this.RTime = value;
    }

    public void setSimIDFA(String value) {
        this.SimIDFA = value;
    }

    public void setProjectID(int value) {
        this.ProjectID = value;
    }

    public void setProductID(int value) {
        this.ProductID = value;
    }

    public void setCHID(int value) {
        this.CHID = value;
    }

    public void setCHCode(String value) {
        this.CHCode = value;
    }

    public void setVerID(String value) {
        this.VerID = value;
    }

    public void setVerCode(int value) {
        this.VerCode = value;
    }

    public void setAccountID(int value) {
        this.AccountID = value;
    }

    public void setAccountIDSignature(String value) {
        this.AccountIDSignature = value;
    }

    public void setLoginSignature(String value) {
        this.LoginSignature = value;
    }

    public void setLoginStamp(int value) {
        this.LoginStamp = value;
    }

    public void setLoginCode(String value) {
        this.LoginCode = value;
    }

    public void setSessionID(String value) {
        this.SessionID = value;
    }

    public void setTokenType(int value) {
        this.TokenType = value;
    }

    /**
     * A String setter, so passing null clears a value set earlier.
     */
    public void setToken(String value) {
        this.Token = value;
    }
}
