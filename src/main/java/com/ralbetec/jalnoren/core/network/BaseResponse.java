/*
 * Generic reply envelope; isSuccess compares code with SUCCESS, so a code left unset at 0 also
 * counts as success.
 */
package com.ralbetec.jalnoren.core.network;

/**
 * 接口统一返回格式：{"code":0,"message":"success","data":...}
 */
public class BaseResponse<T> {

    /** 服务端成功码 */
    public static final int SUCCESS = 0;

    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == SUCCESS;
    }
}
