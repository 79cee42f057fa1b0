/*
 * Appends timestamped lines to a single log file through writer, path and date-format state held
 * in static fields and shared by the one instance. open creates that instance on its first call,
 * then closes any current writer and reopens the file in append mode. Each print call writes a
 * "[yy-MM-dd HH:mm:ss]: " prefix, an optional simple class name, the message and a newline, then
 * flushes. open must run before any print or close, because the writer and date format stay null
 * until it does.
 */
package com.ks.selfhelp.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @description: 自定义日志管理
 */
public class LogWriter {
    private static LogWriter mLogWriter;
    private static SimpleDateFormat df;
    private static String mPath;
    private static BufferedWriter mWriter;

    private LogWriter(String path) {
        // Assigns the static path, so it takes effect only when open builds the first instance.
        mPath = path;
        mWriter = null;
    }

    /**
     * Only the first call creates the instance and sets the path. Later calls keep that path, but
     * each one closes the shared writer and reopens the file in append mode.
     */
    public static LogWriter open(String path) throws IOException {
        if (mLogWriter == null) {
            mLogWriter = new LogWriter(path);
        }
        try {
            if (mWriter != null) {
                mWriter.close();
            }
            File file = new File(mPath);
            // Passing true to FileOutputStream appends, so earlier log lines survive each reopen.
            mWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
            df = new SimpleDateFormat("[yy-MM-dd HH:mm:ss]: ");
        } catch (Exception e) {
            throw e;
        }
        return mLogWriter;
    }

    public void close() throws IOException {
        // A print after this throws IOException from the closed writer until open reopens the
        // file.
        mWriter.close();
    }

    public void print(String message) throws IOException {
        mWriter.write(df.format(new Date()));
        mWriter.write(message);
        mWriter.write("\n");
        // Flushing after each entry puts the line in the file without waiting for close.
        mWriter.flush();
    }

    public void print(Class clazz, String message) throws IOException {
        mWriter.write(df.format(new Date()));
        mWriter.write(clazz.getSimpleName() + " ");
        mWriter.write(message);
        mWriter.write("\n");
        mWriter.flush();
    }
}
