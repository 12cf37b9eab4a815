/*
 * Process-wide handler for uncaught exceptions. init remembers the current default handler and
 * installs this one. On a crash, the time, thread name and stack trace are appended to
 * crash/crash.log under the files directory, and the exception then goes to the remembered
 * handler.
 */
package com.ralbetec.jalnoren.crash;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * 未捕获异常收集：把崩溃信息写入 files/crash/crash.log，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;
    private File crashDir;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        crashDir = new File(context.getFilesDir(), "crash");
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (defaultHandler != this) {
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        crashDir.mkdirs();
        // Append mode keeps earlier crashes, and write failures are swallowed so the remembered
        // handler still runs.
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(crashDir, "crash.log"), true))) {
            writer.println(new Date() + " " + thread.getName());
            ex.printStackTrace(writer);
        } catch (Exception ignored) {
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
