/*
 * Reply wrapper with a read-only payload; data stays null unless written from outside, as no
 * setter exists.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * 广告服务器的应答，data 为载荷
 */
public class AdConfigBean<T> {
    private T data;

    public T getData() {
        return data;
    }
}
