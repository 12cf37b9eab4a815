/*
 * Singleton that sends GET and POST string requests through Volley, keeping one RequestQueue per
 * Context class name in queueMap. Each call creates the queue for its key on first use, makes it
 * the current requestQueue, and adds a request with a 30-second timeout and no retries. cancelAll
 * calls cancelAll on the current queue once for each key and then drops the current-queue
 * reference.
 */
package com.jalnoren.analytics;

import android.content.Context;

import com.jalnoren.volley.DefaultRetryPolicy;
import com.jalnoren.volley.Request;
import com.jalnoren.volley.RequestQueue;
import com.jalnoren.volley.Response;
import com.jalnoren.volley.toolbox.StringRequest;
import com.jalnoren.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

class RequestManager {

    /**
     * Keyed by the Context's class name, so two contexts of the same class share one queue.
     */
    private Map<String, RequestQueue> queueMap;
    /**
     * The queue used by the most recent request, replaced on each call.
     */
    private RequestQueue requestQueue;

    private RequestManager() {
        queueMap = new HashMap<>();
    }

    private static class RequestManagerHolder {
        private static final RequestManager INSTANCE = new RequestManager();
    }

    public static synchronized RequestManager getInstance() {
        return RequestManagerHolder.INSTANCE;
    }

    public void get(Context context, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // 使用 Context 类名作为队列 key
        String key = context.getClass().getName();

        if (!queueMap.containsKey(key)) {
            RequestQueue q = Volley.newRequestQueue(context);
            queueMap.put(key, q);
        }

        // After the insertion above, this check always succeeds.
        if (queueMap.containsKey(key)) {
            requestQueue = queueMap.get(key);
        }

        if (requestQueue != null) {
            StringRequest request = new StringRequest(Request.Method.GET, url, listener, errorListener);
            // 设置超时时间（毫秒）、重试次数、退避乘数
            request.setRetryPolicy(new DefaultRetryPolicy(
                    30000,    // 超时时间（毫秒）
                    0,  // 重试次数
                    1f
            ));
            // With zero retries, a timeout or network error goes straight to errorListener.
            requestQueue.add(request);
        }
    }

    public void post(Context context, String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // 使用 Context 类名作为队列 key
        String key = context.getClass().getName();

        if (!queueMap.containsKey(key)) {
            RequestQueue q = Volley.newRequestQueue(context);
            queueMap.put(key, q);
        }

        if (queueMap.containsKey(key)) {
            requestQueue = queueMap.get(key);
        }

        if (requestQueue != null) {
            // getParams supplies the map as the request body, which Volley sends as URL-encoded
            // form fields.
            StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };
            // 设置超时时间（毫秒）、重试次数、退避乘数
            request.setRetryPolicy(new DefaultRetryPolicy(
                    30000,    // 超时时间（毫秒）
                    0,  // 重试次数
                    1f
            ));
            requestQueue.add(request);
        }
    }

    /**
     * 取消所有请求
     */
    public void cancelAll() {
        // Before any request has run, this only clears the reference.
        if (requestQueue != null && queueMap != null && queueMap.size() > 0) {
            for (String key : queueMap.keySet()) {
                requestQueue.cancelAll(key);
            }
        }
        // The next get or post sets requestQueue again from queueMap.
        requestQueue = null;
    }
}
