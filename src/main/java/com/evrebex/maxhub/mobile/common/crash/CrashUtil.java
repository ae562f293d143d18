/*
 * Keeps one crash report in the app's cache directory. saveCrashLogToFile overwrites crash.log
 * with a timestamp, the throwable's cause and its stack trace, and readCrashLog returns that
 * file's text. Both methods print I/O errors and swallow them instead of throwing.
 */
package com.evrebex.maxhub.mobile.common.crash;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Date;

/**
 * Desc: 记录或读取崩溃日志
 */
public class CrashUtil {


    /**
     * 保存上一次崩溃日志
     */
    public static void saveCrashLogToFile(Context context, Throwable cause) {
        // 把最后一次崩溃的日志写入到文件
        StringBuilder sb = new StringBuilder();
        sb.append("Last crash at:").append(new Date().toString()).append("\n");
        // Appends getCause(), not the throwable itself, so a throwable with no cause writes the
        // text null here.
        sb.append(cause.getCause()).append("\n");
        String path = context.getCacheDir().getAbsolutePath();
        OutputStreamWriter fos = null;
        try {
            // A plain FileOutputStream truncates the file, so only the latest crash survives.
            fos = new OutputStreamWriter(new FileOutputStream(path + File.separator + "crash.log"),
                    Charset.forName("UTF-8").newEncoder());
            fos.write(sb.toString());
            // 写入堆栈信息
            cause.printStackTrace(new PrintWriter(fos));

            // A PrintWriter built over a Writer adds no buffer of its own, so this flush pushes
            // both the header and the stack trace to the file.
            fos.flush();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 读取上一次应用程序崩溃日志
     */
    public static String readCrashLog(Context context) {
        // 分配 20*1024(20KB) 的空间
        char[] bytes = new char[20 << 10];
        String path = context.getCacheDir().getAbsolutePath();
        InputStreamReader inputStreamReader = null;
        int count = 0;
        try {
            inputStreamReader = new InputStreamReader(new FileInputStream(path + File.separator + "crash" +
                    ".log"), "UTF-8");
            // A single read call fills at most 20480 chars, so a longer log comes back cut off; a
            // missing file throws here and leaves count at 0, which yields an empty string.
            count = inputStreamReader.read(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(inputStreamReader != null) {
                    inputStreamReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 空文件时read()返回-1
        return new String(bytes, 0, Math.max(count, 0));
    }
}
