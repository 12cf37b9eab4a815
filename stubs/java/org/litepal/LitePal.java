// Stand-in for LitePal 1.x (org.litepal:core, not served by Maven Central): org.litepal.LitePal,
// which keeps the application context the database is opened with.
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return context;
    }
}
