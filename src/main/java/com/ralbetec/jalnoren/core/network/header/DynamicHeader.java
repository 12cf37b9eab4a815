/*
 * Implementations need a public no-argument constructor, and any exception from getHeaders becomes
 * an IOException in HeaderInterceptor.
 */
package com.ralbetec.jalnoren.core.network.header;

import java.util.Map;

/**
 * 动态头域：请求带 "dynamic-header:&lt;实现类全名&gt;" 时，每次请求实例化该类，用它算出的头域替换该标记
 */
public interface DynamicHeader {

    Map<String, String> getHeaders() throws Exception;
}
