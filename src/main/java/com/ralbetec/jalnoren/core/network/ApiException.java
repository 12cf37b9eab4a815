/*
 * The code is a server code, an HTTP status, or -1, as built in ResponseCallback.
 */
package com.ralbetec.jalnoren.core.network;

/**
 * 网络请求异常，message为展示给用户的信息
 */
public class ApiException extends Exception {

    public int code;
    public String message;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
