/*
 * Buffers analytics events in memory and persists them as comma-separated Base64 records in files
 * under the app's files directory: custom events go to "friday_cache" files capped near 10 KB
 * each, and error events to one new "friday_crash" file apiece. onConsume routes incoming objects,
 * and every fifth custom event flushes the buffer to disk and may trigger the callback's onFull.
 * requestData flushes the buffer, hands one file's records to the callback (crash files first),
 * and remembers that file so cleanCache can delete it later.
 */
package com.renvivex.fridayreport.internal.impl;

import android.content.Context;

import com.renvivex.fridayreport.internal.ContextHelper;
import com.renvivex.fridayreport.internal.IDataConsumer;
import com.renvivex.fridayreport.internal.IDataSourceCallBack;
import com.renvivex.fridayreport.internal.IPostDataSource;
import com.renvivex.fridayreport.internal.bean.ErrorEvent;
import com.renvivex.fridayreport.internal.bean.IBaseEvent;
import com.renvivex.fridayreport.util.CloseableUtil;
import com.renvivex.fridayreport.util.FileUtil;
import com.renvivex.fridayreport.util.LogUtil;
import com.renvivex.fridayreport.util.StringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 磁盘存储
 */
public class DiskBasedCache implements IDataConsumer, IPostDataSource {

    //自定义事件缓存单个存储文件大小
    private static final int MAX_EACH_FILE_SIZE = 10 * 1024;
    //自定义事件缓存总存储大小，5M
    private static final long MAX_USED_STORAGE = 5 * 1024 * 1024;
    //自定义事件一个批次的数量
    private static final int ONE_BATCH_SIZE = 5;
    //两个数据段之间的分割符号
    private static final char DIVIDE_CHAR = ',';
    /**
     * Set by checkFolder; both directories stay null if no application context was available.
     */
    private File mRootDirectory;
    /**
     * File currently receiving custom events; replaced by getCacheFile once it fills up or counts
     * as reported.
     */
    private File mCurrentFile;
    private File mCrashFileDirectory;
    private IDataSourceCallBack mCallBack;

    /**
     * In-memory buffer of custom events; it is also the lock shared by onConsumeCustomEvent and
     * getCacheList.
     */
    private ArrayList<IBaseEvent> mCacheList;

    //用于标记缓存是否已经上报
    private volatile long mReportFileTime = 0;
    /**
     * Files already passed to the callback; they stay on disk until cleanCache deletes them.
     */
    private HashSet<File> mRequestedCache;

    /**
     * 50 * 1024 = 51200 bytes; checkReportSize compares each directory's total against this.
     */
    private static final int AUTO_REPORT_SIZE = 50 * 1024; //50k

    /**
     * The folders are resolved here, and genNewFile resolves them again if the cache directory
     * disappears later.
     */
    public DiskBasedCache() {
        checkFolder();
        mCacheList = new ArrayList<>(ONE_BATCH_SIZE);
        mRequestedCache = new HashSet<>();
    }

    /**
     * 创建目录 (包括父目录)
     */
    private boolean createDirs(File dir) {
        if (dir.exists()) {
            return true;
        }
        boolean ret = dir.mkdirs();
        LogUtil.i("创建目录|" + dir.getName() + "|" + ret);
        return ret;
    }

    /**
     * After this, onConsume and requestData dereference the nulled list and set.
     */
    public void release() {
        mRootDirectory = null;
        mCurrentFile = null;

        mCrashFileDirectory = null;

        mCallBack = null;

        if (mCacheList != null) {
            mCacheList.clear();
            mCacheList = null;
        }
        if (mRequestedCache != null) {
            mRequestedCache.clear();
            mRequestedCache = null;
        }
    }

    @Override
    public void onConsume(Object object) {
        if (object instanceof ErrorEvent) {
            onConsumeErrorEvent((ErrorEvent) object);
        } else if (object instanceof IBaseEvent) {
            onConsumeCustomEvent((IBaseEvent) object);
        }
    }

    /**
     * Every error event creates its own crash file, named with the current milliseconds.
     */
    private void onConsumeErrorEvent(ErrorEvent errorEvent) {
        File f = genCrashFile();
        IBaseEvent e = errorEvent;
        saveToFile(e, f);

        // Pending custom events are also written to disk, so they are stored alongside the crash
        // record.
        consumeCustomEvents();
    }

    private void onConsumeCustomEvent(IBaseEvent event) {

        synchronized (mCacheList) {
            mCacheList.add(event);
        }

        // Example: the fifth buffered event flushes all five to disk, and only then is the folder
        // size checked.
        if (mCacheList.size() >= ONE_BATCH_SIZE) {
            consumeCustomEvents();
            checkReportSize();
        }
    }

    private void checkReportSize() {
        if (mCallBack == null) {
            LogUtil.e("callBack = null");
            return;
        }

        // Integer division only affects the log, e.g. 51199 bytes logs as 49KB but the byte
        // comparison below uses the exact size.
        long cacheSize = FileUtil.getCurrentFolderSize(mRootDirectory);
        long cacheSizeKb = cacheSize / 1024;
        LogUtil.d("cache size = " + cacheSizeKb + "KB");
        if (cacheSize >= AUTO_REPORT_SIZE) {
            mCallBack.onFull();
            return;
        }

        // Checked only when the cache folder is below the limit, so onFull fires at most once per
        // call.
        long crashSize = FileUtil.getCurrentFolderSize(mCrashFileDirectory);
        LogUtil.d("crash file size = " + crashSize / 1024 + "KB");
        if (crashSize >= AUTO_REPORT_SIZE) {
            mCallBack.onFull();
        }
    }

    public void consumeCustomEvents() {
        LogUtil.d("consumeCustomEvents cache all events|" + mCacheList.size());
        // Works on a snapshot, so events added while writing remain buffered for the next flush.
        ArrayList<IBaseEvent> list = getCacheList();
        for (IBaseEvent event : list) {
            // The target file is chosen again for each event, so a batch can span two files when
            // one fills mid-batch.
            saveToFile(event, getCacheFile());
        }
    }

    /**
     * 获取可用的缓存文件，文件空间必须够，同时文件没有被上报过
     */
    private File getCacheFile() {
        if (verifyCacheFile(mCurrentFile)) {
            return mCurrentFile;
        }
        mCurrentFile = genNewCacheFile();
        return mCurrentFile;
    }

    private boolean verifyCacheFile(File file) {
        // A file counts as unusable once its modification time is at or before the last reported
        // file's time, so new events never append to a file already handed to the callback.
        return file != null && !isReported(file) && isSpaceEnough(file);
    }

    /**
     * Copying and clearing under the buffer lock means no event is both kept in the buffer and
     * returned.
     */
    private synchronized ArrayList<IBaseEvent> getCacheList() {
        ArrayList<IBaseEvent> list;
        synchronized (mCacheList) {
            list = new ArrayList<>(mCacheList);
            mCacheList.clear();
        }
        return list;
    }

    /**
     * 将字符串写入文件。
     */
    public static void strToFile(String str, File file) {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            // Opened in append mode so each record is added after the existing ones.
            fileWriter = new FileWriter(file, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            String base64Str = new String(StringUtils.strToBase64(str));
            bufferedWriter.write(base64Str);
            // The Base64 alphabet contains no comma, so the divider cannot occur inside an encoded
            // record.
            bufferedWriter.write(DIVIDE_CHAR);
            bufferedWriter.flush();
        } catch (Exception ex) {
            LogUtil.e("strToFile", ex);
        } finally {
            CloseableUtil.closeSafety(bufferedWriter);
            CloseableUtil.closeSafety(fileWriter);
        }
    }

    /**
     * 将文件转换为String数组
     */
    public static List<String> fileToStrs(File file) {
        List<String> strings = new ArrayList<>();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            int charCode;
            StringBuilder sb = new StringBuilder();
            // Text after the last comma never completes a record, so it is not returned.
            while ((charCode = bufferedReader.read()) != -1) {
                char c = (char) charCode;
                if (DIVIDE_CHAR == c) {
                    String str = sb.toString();
                    // Each segment between commas is Base64-decoded back to the original JSON
                    // string.
                    String base64Str = StringUtils.base64BytesToStr(str.getBytes());
                    strings.add(base64Str);
                    sb = new StringBuilder();
                } else {
                    sb.append(c);
                }
            }
        } catch (Exception e) {
            LogUtil.e("fileToStrs", e);
        } finally {
            CloseableUtil.closeSafety(fileReader);
            CloseableUtil.closeSafety(bufferedReader);
        }

        return strings;
    }

    private void saveToFile(IBaseEvent event, File file) {
        try {
            // A serialization or write failure is logged and that event is dropped.
            String str = event.parseToJSONStr();
            LogUtil.d("saveToFile file=" + file.getName() + "|jsonStr=" + str);
            strToFile(str, file);
        } catch (Exception ex) {
            LogUtil.w("saveToFile", ex);
        }
    }

    /**
     * 产生新的缓存文件
     */
    private File genNewCacheFile() {
        //清除老的缓存文件
        cleanCacheSpace(mRootDirectory);
        // Name is "cache-" plus the current time in milliseconds.
        String fileName = "cache" + '-' + System.currentTimeMillis();
        File file = new File(mRootDirectory, fileName);

        // Creates the empty file now so its length and modification time can be checked on later
        // writes.
        genNewFile(file);
        return file;
    }

    private File genCrashFile() {
        //清除老的缓存文件
        cleanCacheSpace(mCrashFileDirectory);
        String fileName = "crash" + '-' + System.currentTimeMillis();
        File file = new File(mCrashFileDirectory, fileName);

        genNewFile(file);
        return file;
    }

    private void genNewFile(File file) {
        if (!file.exists()) {
            try {
                // Recreates the folders if the root directory was deleted since construction.
                checkFolder();
                boolean ret = file.createNewFile();
                LogUtil.e("genNewFile|" + file.getName() + "|" + ret);
            } catch (IOException e) {
                LogUtil.e("genNewFile", e);
            }
        }
    }

    private void checkFolder() {
        // Only when the root folder is missing are both paths rebuilt; an existing root leaves the
        // crash path untouched.
        if (null == mRootDirectory || !mRootDirectory.exists()) {
            Context context = ContextHelper.getApplicationContext();
            if (context == null) {
                LogUtil.e("context = null");
                return;
            }

            File appFileDir = context.getFilesDir();
            mRootDirectory = new File(appFileDir, "friday_cache");
            if (!mRootDirectory.exists()) {
                createDirs(mRootDirectory);
            }

            mCrashFileDirectory = new File(appFileDir, "friday_crash");
            if (!mCrashFileDirectory.exists()) {
                createDirs(mCrashFileDirectory);
            }
        }
    }

    /**
     * 检测文件是否还有空间可以写入数据
     */
    private boolean isSpaceEnough(File file) {
        // The check happens before writing, so a file at 10239 bytes still takes one more record
        // and may end above 10240.
        return file.length() < MAX_EACH_FILE_SIZE;
    }

    /**
     * 检测文件是否已经被上传过
     */
    private boolean isReported(File file) {
        return file.lastModified() <= mReportFileTime;
    }

    private static void cleanCacheSpace(File dir) {
        if (dir == null) {
            return;
        }
        long cacheSize = FileUtil.getCurrentFolderSize(dir);
        LogUtil.d("dir = " + dir.getName() + "|cache size = " + cacheSize / 1024 + "KB");
        // Above 5 * 1024 * 1024 bytes, only one file is deleted per new file, so a folder over the
        // limit shrinks gradually.
        if (cacheSize > MAX_USED_STORAGE) {
            File file = FileUtil.getTimeSortedFile(dir, true);
            if (file == null) {
                return;
            }
            if (file.delete()) {
                LogUtil.d("clean older cache file.name = " + file.getName());
            }
        }
    }

    @Override
    public void requestData() {
        // Buffered events are flushed first so they are on disk before a file is chosen.
        consumeCustomEvents();

        IDataSourceCallBack callback = mCallBack;
        if (callback == null) {
            LogUtil.e("callBack = null");
            return;
        }

        // Crash files take priority. While any exist, each request sends one crash file and no
        // events. When none exist, requestEvent alone reports the result.
        if (requestCrash(callback)) {
            return;
        }

        requestEvent(callback);
    }

    @Override
    public void setDataSourceCallBack(IDataSourceCallBack callBack) {
        mCallBack = callBack;
    }

    private void requestEvent(IDataSourceCallBack callBack) {
        File file = getReportFile();//获取最久远的文件
        if (file == null) {
            // 1002 is passed when the cache folder has no file to report.
            callBack.onResult(1002, null);
            return;
        }

        // Marks this file and any older one as reported, so getCacheFile starts a new file instead
        // of appending to it.
        mReportFileTime = file.lastModified();
        LogUtil.i("requestEvent|filename|" + file.getName());
        mRequestedCache.add(file);
        List<String> strs = fileToStrs(file);
        // 1003 is passed for a file holding no complete record, 1001 together with the decoded
        // strings otherwise.
        if (strs.isEmpty()) {
            callBack.onResult(1003, null);
        } else {
            callBack.onResult(1001, strs);
        }
    }

    private boolean requestCrash(IDataSourceCallBack callBack) {
        File file = getReportCrashFile();
        // No crash file means requestData falls through to the event files.
        if (file == null) {
            return false;
        }
        LogUtil.i("requestCrash|filename|" + file.getName());
        // Unlike requestEvent, this leaves mReportFileTime unchanged, because crash files never
        // receive appended events.
        mRequestedCache.add(file);
        List<String> strs = fileToStrs(file);
        if (strs.isEmpty()) {
            callBack.onResult(1003, null);
        } else {
            callBack.onResult(1001, strs);
        }
        return true;
    }

    @Override
    public void cleanCache() {
        boolean ret;
        // Deletes every file handed out since the last clean, crash and event files alike.
        for (File f : mRequestedCache) {
            ret = f.delete();
            LogUtil.d("cleanCache|" + f.getName() + "|deleted|" + ret);
        }
        // Cleared even when a delete fails, so an undeleted file can be picked and reported again.
        mRequestedCache.clear();
    }

    private File getReportFile() {
        // The flag passed here matches the one cleanCacheSpace uses to pick the file it deletes.
        return FileUtil.getTimeSortedFile(mRootDirectory, true);
    }

    private File getReportCrashFile() {
        return FileUtil.getTimeSortedFile(mCrashFileDirectory, true);
    }

}
