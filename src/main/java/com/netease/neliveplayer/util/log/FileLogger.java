/*
 * Writes every log call to logcat and, when a directory is set and the priority reaches the
 * configured level, also appends a timestamped line to a log file. init sets the directory, the
 * level and a file name built from the current time, so one file is used from each init call until
 * the next. Every print queues its work on a single background thread, so file writes happen in
 * call order and do not run on the caller's thread.
 */
package com.netease.neliveplayer.util.log;

import android.text.TextUtils;
import android.util.Log;

import com.netease.neliveplayer.util.storage.ExternalStorage;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FileLogger {
    /**
     * This threshold affects only the file output; logcat output happens whatever its value.
     */
    private static int level = Log.DEBUG;

    private static String logDirectory;
    // log file名称
    private static String logFileName;

    /**
     * timeFormat is used only inside the executor task, so it only runs on the executor's single
     * thread.
     */
    private static final DateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());
    private static final DateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());

    private static final Executor executor = Executors.newSingleThreadExecutor();

    public static void init(String dest, int printToScreenLevel) {
        logDirectory = dest;
        level = printToScreenLevel;

        // The name follows fileNameFormat plus ".log", so calling init again starts a new file.
        logFileName = fileNameFormat.format(new Date()) + ".log";
    }

    private static void print(final int priority, final String tag, String msg) {
        // The timestamp and thread id are taken on the calling thread before queuing, so the queue
        // delay does not change them.
        final long timestamp = System.currentTimeMillis();
        final long threadId = Thread.currentThread().getId();
        final String finalMsg = msg;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                String time = timeFormat.format(new Date(timestamp));

                Log.println(priority, tag, threadId + "/" + finalMsg + "\n" + Log.getStackTraceString(null));
                // With level DEBUG (3), info (4) is written to the file. After disable sets ASSERT
                // (7), no file writes occur, because the highest priority used here is ERROR (6).
                if (level > priority) {
                    return;
                }

                if (!TextUtils.isEmpty(logDirectory)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(time);
                    builder.append(": ");
                    builder.append(tag);
                    builder.append(": ");
                    builder.append(finalMsg);
                    builder.append("\n");

                    FileLogger.appendToFile(builder.toString(), getLogFilePath());
                }
            }
        });
    }

    public static void disable() {
        level = Log.ASSERT;
    }

    /**
     * Returns false for empty text or path, or when writing throws. Each call opens the file in
     * append mode, then closes it.
     */
    private static boolean appendToFile(String text, String fileName) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        // 重新尝试获取存储权限
        ExternalStorage externalStorage = ExternalStorage.getInstance();
        // Storage permission is checked again on each write, and storage is initialised once
        // permission is found.
        if (!externalStorage.hasPermission) {
            externalStorage.hasPermission = ExternalStorage.checkPermission(externalStorage.context);
            if (externalStorage.hasPermission) {
                Log.i("ExternalStorage", "get permission to access storage");
                externalStorage.init();
            }
        }
        boolean result = true;

        try {
            BufferedWriter buf = new BufferedWriter(new FileWriter(fileName, true));
            buf.write(text);
            buf.flush();
            buf.close();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Creates the directory if it is missing and adds a slash only when needed, so "/a/log" and
     * "/a/log/" give the same path.
     */
    public static String getLogFilePath() {
        File file = new File(logDirectory);
        if (!file.exists()) {
            file.mkdirs();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(logDirectory);
        sb.append(logDirectory.endsWith("/") ? "" : "/");

        sb.append(logFileName);

        return sb.toString();
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }
}
