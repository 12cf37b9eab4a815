// Stand-in for com.jalnoren.volley.VolleyError, the project's own copy of Volley (not served by Maven Central):
// why a request failed (an HTTP status outside 2xx, a timeout, a connection or parse failure).
package com.jalnoren.volley;

public class VolleyError extends Exception {
    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
