/*
 * Public single-method callback interface that receives one long value.
 */
package com.jalnoren.analytics;

//回调接口
public interface ValueCallback2 {
     void onResult(long data);
}
