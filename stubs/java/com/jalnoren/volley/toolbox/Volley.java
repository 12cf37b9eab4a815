// Stand-in for com.jalnoren.volley.toolbox.Volley, the project's own copy of Volley (not served by Maven
// Central): makes a request queue that is ready to run requests.
package com.jalnoren.volley.toolbox;

import android.content.Context;

import com.jalnoren.volley.RequestQueue;

public class Volley {
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
