package com.ralbetec.jalnoren.core.network.cache.policy;

/**
 * 缓存策略
 */
public enum CachePolicy {
    /** 只走网络（遵循HTTP缓存协议） */
    DEFAULT,
    /** 先请求网络，网络不可达时用该缓存key下最近一次成功的结果 */
    FIRSTREMOTE
}
