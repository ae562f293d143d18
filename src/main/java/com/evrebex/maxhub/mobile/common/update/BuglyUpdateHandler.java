/*
 * Drives the Bugly upgrade flow through check, APK download and install, keeping a Status and
 * passing download events to registered DownloadListeners. One shared instance from getInstance
 * holds the current DownloadTask, the latest UpgradeInfo, the listener list and the status.
 * UpdateChecker's Bugly callbacks feed it through updateCheckLatestResult, onDownloadComplete and
 * onDownloadError. Install goes ahead only when the APK's MD5 equals the one in the latest
 * UpgradeInfo. modifyTaskPath swaps a task's save file and retry count by reflection, and
 * correctDownloadPath writes the first recorded path back.
 */
package com.evrebex.maxhub.mobile.common.update;

import android.content.Context;
import android.os.Environment;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.common.MaxhubApplication;
import com.evrebex.maxhub.mobile.common.utils.ChecksumUtils;
import com.evrebex.maxhub.screensharesdk.common.utils.SystemUtil;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.download.a;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BuglyUpdateHandler {
    private static final String TAG = "UpdateHandler";
    private static volatile BuglyUpdateHandler sInstance = null;
    /**
     * Folder appended to Beta.storageDir when looking for downloaded APKs. It is static and
     * shared, and the first getInstance call replaces it with the external storage root path when
     * that storage is emulated.
     */
    private static String DOWNLOAD_PATH = "/" + MaxhubApplication.getContext().getPackageName() + "/.beta/apk/";
    /**
     * Runs checkUpdate work one task at a time, in the order submitted.
     */
    private ExecutorService mSingleThreadExecutor;
    /**
     * When true, isDownloading replays a running or finished task's state to listeners before
     * startDownload returns early.
     */
    private boolean mInstallAfterDownloaded;

    /**
     * Only one of these fires per updateCheckLatestResult call: new version not yet downloaded,
     * new version already downloaded, or no new version.
     */
    public interface ICheckUpdateListener {
        void onNewVersionFound(UpgradeInfo info);
        void onNewVersionComplete();
        void onUpgradeNoVersion();
    }

    public static enum Status {
        NORMAL,
        DOWNLOADING,
        ERROR,
        COMPLETE,
        PAUSED;
    }


    public BuglyUpdateHandler() {
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * First save-file path seen by modifyTaskPath; once set it is never replaced, and
     * correctDownloadPath writes it back into the task.
     */
    private String mCorrectFilePath;
    /**
     * Copy-on-write, so the loops over listeners keep working if listeners are added or removed
     * during a callback.
     */
    private List<DownloadListener> mListeners = new CopyOnWriteArrayList<>();
    private Status mCurrentStatus = Status.NORMAL;
    private DownloadTask mCurrentTask;
    private ICheckUpdateListener mListener;
    private UpgradeInfo mUpgradeInfo;

    /**
     * Double-checked locking on the volatile field means concurrent first calls still create one
     * instance.
     */
    public static BuglyUpdateHandler getInstance() {
        if (sInstance == null) {
            synchronized(BuglyUpdateHandler.class) {
                if (sInstance == null) {
                    sInstance = new BuglyUpdateHandler();
                    if (Environment.isExternalStorageEmulated()) {
                        DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getPath();
                    }
                }
            }
        }
        return sInstance;
    }

    /**
     * Work runs on the executor thread, not the caller's; a manual check first calls
     * correctDownloadPath before Bugly checks.
     */
    public void checkUpdate(final boolean isManual, final boolean isSilence) {
        CLog.i(TAG, "check update: " + isManual + ", " + isSilence);
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isManual) correctDownloadPath();
                Beta.checkUpgrade(isManual, isSilence);
            }
        });
    }

    public Status getCurrentStatus() {
        return mCurrentStatus;
    }

    /**
     * The listener goes into the list once and is also attached straight to the current task when
     * that task is downloading or complete.
     */
    public void addDownloadListener(DownloadListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }

        // 2: downloading, 1: complete
        if (mCurrentTask != null && (mCurrentTask.getStatus() == 2
                || mCurrentTask.getStatus() == 1)) {
            mCurrentTask.addListener(listener);
        }
    }

    public void clearListener() {
        if (mListeners != null) {
            mListeners.clear();
        }
    }

    public void removeDownloadListener(DownloadListener listener) {
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
        if (mCurrentTask != null) {
            mCurrentTask.removeListener(listener);
        }
    }

    /**
     * Stores info, which is null when there is no new version. When a new version's APK is already
     * downloaded, status becomes COMPLETE and onNewVersionComplete fires instead of
     * onNewVersionFound. Without a listener nothing is notified, and the status stays unchanged.
     */
    public void updateCheckLatestResult(boolean hasNewVersion, UpgradeInfo info) {
        mUpgradeInfo = info;
        if (hasNewVersion) {
            if (mListener != null && isApkDownloaded(info.apkMd5)) {
                mCurrentStatus = Status.COMPLETE;
                mListener.onNewVersionComplete();
            } else if (mListener != null) {
                mListener.onNewVersionFound(info);
            }
        } else {
            if (mListener != null) {
                mListener.onUpgradeNoVersion();
            }
        }
    }

    public void setCheckUpdateListener(ICheckUpdateListener listener) {
        mListener = listener;
    }

    /**
     * If Bugly's strategy task has a save file, the APK counts as downloaded when that file exists
     * and its length equals the task's total length; the MD5 is not checked then. For example,
     * 10,000,000 of 10,000,000 bytes counts as done. Without a save file it falls back to hashing
     * the folder's file.
     */
    public boolean isApkDownloaded(String md5) {
        DownloadTask task = Beta.getStrategyTask();
        if (task.getSaveFile() == null) {
            return isApkMd5Same(md5);
        } else {
            return (task.getSaveFile() != null && task.getSaveFile().exists()
                    && task.getSaveFile().length() == task.getTotalLength());
        }
    }

    /**
     * Deletes each entry directly under the download folder; File.delete fails on non-empty
     * subfolders, so those stay.
     */
    public void removeUselessFiles() {
        File downloadDir = new File(Beta.storageDir + DOWNLOAD_PATH);
        if (downloadDir.exists() && downloadDir.isDirectory()) {
            for (File downloaded : downloadDir.listFiles()) {
                downloaded.delete();
            }
        }
    }

    /**
     * 只考虑 DOWNLOAD_PATH 下只有一个下载过的 .apk
     */
    private boolean isApkMd5Same(String md5) {
        // False when the folder is missing or empty, or when the hash cannot be computed; the
        // comparison ignores case.
        File downloadDir = new File(Beta.storageDir + DOWNLOAD_PATH);
        if (downloadDir.exists() && downloadDir.isDirectory() && downloadDir.listFiles().length != 0) {
            File downloaded = downloadDir.listFiles()[0];
            String calcMd5 = ChecksumUtils.getFileMD5(downloaded);
            if (calcMd5 != null) {
                return calcMd5.equalsIgnoreCase(md5);
            }
        }
        return false;
    }

    /**
     * Bugly's strategy task is checked first. If it is already downloading or done, this returns
     * early. Otherwise a new download starts, Bugly's global download listener is unregistered,
     * and each registered listener is attached to the new task. Status becomes DOWNLOADING only
     * when showDownloading is true, so a silent download leaves it as it was.
     */
    public void startDownload(boolean showDownloading) {
        CLog.i(TAG, "startDownload: " + showDownloading);
        if (showDownloading) mCurrentStatus = Status.DOWNLOADING;
        mCurrentTask = Beta.getStrategyTask();
        if (isDownloading()) return;
        mCurrentTask = Beta.startDownload();
        if (mCurrentTask == null) return;
        Beta.unregisterDownloadListener();
        for (DownloadListener listener : mListeners) {
            mCurrentTask.addListener(listener);
        }
    }

    /**
     * Status codes are the same as in addDownloadListener: 2 downloading, 1 complete. Either one
     * returns true, after sending onReceive or onCompleted to every listener when
     * install-after-download is set.
     */
    private boolean isDownloading() {
        if (mCurrentTask != null && mCurrentTask.getStatus() == 2) {
            if (mListeners != null && mInstallAfterDownloaded) {
                for (DownloadListener listener : mListeners) {
                    listener.onReceive(mCurrentTask);
                }
            }

            return true;
        } else if (mCurrentTask != null && mCurrentTask.getStatus() == 1) {
            if (mListeners != null && mInstallAfterDownloaded) {
                for (DownloadListener listener : mListeners) {
                    listener.onCompleted(mCurrentTask);
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Status is marked PAUSED before Bugly is asked to cancel.
     */
    public void stopDownloading() {
        mCurrentStatus = Status.PAUSED;
        Beta.cancelDownload();
    }

    /**
     * Needs mCurrentTask to be set beforehand, e.g. by startDownload or
     * updateUIIfDownloadComplete. It restores the recorded save path, then installs either the
     * task's save file or the first file in the download folder, and only when its MD5 matches.
     */
    public void installDownloading(Context context) {
        correctDownloadPath();
        if (mCurrentTask.getSaveFile() != null) {
            File apk = mCurrentTask.getSaveFile();
            if (matchesExpectedMd5(apk)) {
                SystemUtil.installPackage(context, apk);
            } else {
                CLog.w(TAG, "apk md5 mismatch, skip install: " + apk.getAbsolutePath());
            }
        } else {
            File downloadDir = new File(Beta.storageDir + DOWNLOAD_PATH);
            if (downloadDir.exists() && downloadDir.isDirectory() && downloadDir.listFiles().length > 0) {
                File apk = downloadDir.listFiles()[0];
                if (matchesExpectedMd5(apk)) {
                    SystemUtil.installPackage(context, apk);
                } else {
                    CLog.w(TAG, "apk md5 mismatch, skip install: " + apk.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Returns false whenever the file, the upgrade info or the expected hash is missing, so
     * install is skipped without a known hash; the case of hex digits is ignored.
     */
    private boolean matchesExpectedMd5(File apk) {
        if (apk == null || mUpgradeInfo == null || mUpgradeInfo.apkMd5 == null) return false;
        String calcMd5 = ChecksumUtils.getFileMD5(apk);
        return calcMd5 != null && calcMd5.equalsIgnoreCase(mUpgradeInfo.apkMd5);
    }

    /**
     * The recorded path is written back with retry count 0.
     */
    public void correctDownloadPath() {
        if (mCurrentTask != null) {
            modifyTaskPath(mCurrentTask, mCorrectFilePath, false);
        }
    }

    /**
     * Fraction of bytes saved, e.g. 2,500,000 of 10,000,000 gives 0.25; -1 means no task. A total
     * length of zero gives NaN or infinity from the double division instead of an exception.
     */
    public double getDownloadProgress() {
        if (mCurrentTask == null) return -1;
        return ((double) mCurrentTask.getSavedLength()) / ((double) mCurrentTask.getTotalLength());
    }

    /**
     * Besides setting COMPLETE, every listener is detached from the task and the list is emptied,
     * so later events reach no one until listeners are added again. mCurrentTask must be set.
     */
    public void onDownloadComplete() {
        CLog.i(TAG, "onDownloadComplete");
        mCurrentStatus = Status.COMPLETE;
        for (DownloadListener listener : mListeners) {
            mCurrentTask.removeListener(listener);
        }
        mListeners.clear();
    }

    public void onDownloadError() {
        mCurrentStatus = Status.ERROR;
    }

    public UpgradeInfo getUpgradeInfo() {
        return mUpgradeInfo;
    }

    public void setInstallAfterDownloaded(boolean installAfterDownloaded) {
        mInstallAfterDownloaded = installAfterDownloaded;
    }

    public boolean shouldInstallAfterDownloaded() {
        return mInstallAfterDownloaded;
    }

    /**
     * Records the task's current save path only once, on the first call that sees a save file. It
     * sets Bugly's retry count to 2 or 0, then walks up from the task's class, setting the
     * looked-up field to a File at mockPath. A failure on one class moves the walk to its
     * superclass, and it stops at Object.
     */
    public void modifyTaskPath(DownloadTask task, String mockPath, boolean modifyRetryTime) {
        if (task == null) return;
        if (mCorrectFilePath == null && task != null && task.getSaveFile() != null)
            mCorrectFilePath = task.getSaveFile().getAbsolutePath();

        if (modifyRetryTime) {
            modifyRetryTime(2);
        } else {
            modifyRetryTime(0);
        }

        Class clz = task.getClass();
        while (clz != Object.class) {
            try {
                Field f = SystemUtil.getField(clz, "");
                f.setAccessible(true);
                File mockFile = new File(mockPath);
                f.set(task, mockFile);
                f.setAccessible(false);
                break;
            } catch(Exception e) {
                e.printStackTrace();
                clz = clz.getSuperclass();
            }
        }
    }

    /**
     * A static field of Beta is read by reflection, then an Object[] inside it, and its second
     * element is overwritten with retryTime. Reflection failures are printed and otherwise
     * ignored.
     */
    private void modifyRetryTime(int retryTime) {
        // the served Bugly has no public upgrade.c.a_3 to reach the retry settings through
        Class clz = Beta.class;
        try {
            Field f = SystemUtil.getField(clz, "");
            f.setAccessible(true);
            a connectionInfo = (a) f.get(null);
            f.setAccessible(false);
            f = SystemUtil.getField(connectionInfo.getClass(), "");
            f.setAccessible(true);
            Object[] array = (Object[]) f.get(connectionInfo);
            array[1] = retryTime;
            f.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes mCurrentTask from Bugly and, when it reports status 1, sends onCompleted to each
     * listener; UpdateChecker calls this on upgrade success.
     */
    public void updateUIIfDownloadComplete() {
        mCurrentTask = Beta.getStrategyTask();
        if (mCurrentTask != null && mCurrentTask.getStatus() == 1 && mListeners != null) {
            for (DownloadListener listener : mListeners) {
                listener.onCompleted(mCurrentTask);
            }
        }
    }
}
