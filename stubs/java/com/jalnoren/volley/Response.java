// Stand-in for com.jalnoren.volley.Response, the project's own copy of Volley (not served by Maven Central):
// the two callbacks a request delivers on the main thread.
package com.jalnoren.volley;

public final class Response {
    private Response() {
    }

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
