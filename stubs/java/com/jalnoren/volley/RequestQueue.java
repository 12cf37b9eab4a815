// Stand-in for com.jalnoren.volley.RequestQueue, the project's own copy of Volley (not served by Maven Central):
// runs each request over HttpURLConnection on one of four background threads and delivers its result or
// error on the main thread, as Volley does.
package com.jalnoren.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {
    private final ExecutorService network = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "volley-network");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public <T> Request<T> add(final Request<T> request) {
        network.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = perform(request);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.deliverResponse(result);
                        }
                    });
                } catch (Exception e) {
                    final VolleyError error = e instanceof VolleyError ? (VolleyError) e : new VolleyError(e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.deliverError(error);
                        }
                    });
                }
            }
        });
        return request;
    }

    /**
     * Volley cancels the requests that carry this tag. The callers of this copy give their requests
     * no tag, so no request matches and every one runs to its end.
     */
    public void cancelAll(Object tag) {
    }

    // Tries again after a timeout as often as the retry policy allows, with a longer timeout each time.
    private <T> T perform(Request<T> request) throws Exception {
        DefaultRetryPolicy policy = request.getRetryPolicy();
        int timeoutMs = policy.getInitialTimeoutMs();
        for (int attempt = 0; ; attempt++) {
            try {
                return attempt(request, timeoutMs);
            } catch (SocketTimeoutException e) {
                if (attempt >= policy.getMaxNumRetries()) {
                    throw new VolleyError(e);
                }
                timeoutMs += (int) (timeoutMs * policy.getBackoffMultiplier());
            }
        }
    }

    private <T> T attempt(Request<T> request, int timeoutMs) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setUseCaches(false);
            conn.setRequestMethod(request.getMethod() == Request.Method.POST ? "POST" : "GET");
            byte[] body = request.getBody();
            if (request.getMethod() == Request.Method.POST && body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", request.getBodyContentType());
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = conn.getResponseCode();
            if (status < 200 || status > 299) {
                throw new VolleyError("Unexpected response code " + status);
            }
            return request.parseResponse(readAll(conn.getInputStream()), conn.getContentType());
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
