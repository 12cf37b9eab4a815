// Stand-in for com.jalnoren.volley.DefaultRetryPolicy, the project's own copy of Volley (not served by Maven
// Central): the timeout of each attempt, how many times a timed-out request is tried again, and how much the
// timeout grows each time.
package com.jalnoren.volley;

public class DefaultRetryPolicy {
    private final int initialTimeoutMs;
    private final int maxNumRetries;
    private final float backoffMultiplier;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.initialTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    public int getInitialTimeoutMs() {
        return initialTimeoutMs;
    }

    public int getMaxNumRetries() {
        return maxNumRetries;
    }

    public float getBackoffMultiplier() {
        return backoffMultiplier;
    }
}
