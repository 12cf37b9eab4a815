/*
 * Stand-in for the Tencent GDT (优量汇) ad SDK's com.qq.e.ads.cfg.MultiProcessFlag, which no public registry serves.
 * Only the member the app calls: it keeps the flag.
 */
package com.qq.e.ads.cfg;

public class MultiProcessFlag {
    private static volatile boolean multiProcess;

    public static void setMultiProcess(boolean value) {
        multiProcess = value;
    }
}
