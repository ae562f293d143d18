/*
 * Configures Bugly's upgrade module once and wires its callbacks into the shared
 * BuglyUpdateHandler. APKs are saved in the public Downloads folder, with no notification,
 * automatic download on Wi-Fi and no automatic check. Upgrade results either clear old files and
 * start a silent download or show the update dialog. Download completion and failure update the
 * handler's status, and the dialog's button installs through the handler.
 */
package com.evrebex.maxhub.mobile.common.update;

import android.content.Context;
import android.os.Environment;
import android.view.View;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.MaxhubApplication;
import com.evrebex.maxhub.mobile.modules.about.UpdateDialog;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

public class UpdateChecker {
    private static final String TAG = MaxhubApplication.class.getSimpleName();

    /**
     * Set only after Bugly.init returns; later setup calls then do nothing.
     */
    private boolean mInited;

    private UpdateChecker() {
        mInited = false;
    }

    private static final UpdateChecker ourInstance = new UpdateChecker();

    public static UpdateChecker getInstance() {
        return ourInstance;
    }

    public void setupBuglyUpdate(final Context context) {
        if (mInited) return;
        // Every Beta setting and listener is assigned before Bugly.init at the end.
        Beta.autoInit = true;
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Beta.enableNotification = false;
        Beta.autoDownloadOnWifi = true;
        Beta.autoCheckUpgrade = false;

        Beta.upgradeListener = new UpgradeListener() {
            @Override
            public void onUpgrade(int status, UpgradeInfo info, boolean b, boolean b1) {
                // Null info is ignored. The result is recorded first. With b false and no finished
                // APK, the folder is emptied and a silent download starts; with b false and a
                // finished APK, the dialog shows and the download is marked complete. With b true,
                // only the result is recorded.
                if (info != null) {
                    BuglyUpdateHandler.getInstance().updateCheckLatestResult(true, info);
                    if (!b && !BuglyUpdateHandler.getInstance().isApkDownloaded(info.apkMd5)) {
                        BuglyUpdateHandler.getInstance().removeUselessFiles();
                        BuglyUpdateHandler.getInstance().startDownload(false);
                    } else if (!b){
                        showUploadDialog(info, context);
                        BuglyUpdateHandler.getInstance().onDownloadComplete();
                    }
                }
            }
        };

        Beta.upgradeStateListener = new UpgradeStateListener() {
            @Override
            public void onUpgradeSuccess(boolean b) {
                CLog.i(TAG, "UPGRADE_SUCCESS: " + Beta.getStrategyTask().getMD5() + ", " + b);
                // Refreshes the task and, if complete, notifies the listeners.
                BuglyUpdateHandler.getInstance().updateUIIfDownloadComplete();
            }

            @Override
            public void onUpgradeFailed(boolean b) {
                CLog.w(TAG, "UPGRADE_FAILED");
                BuglyUpdateHandler.getInstance().onDownloadError();
            }

            @Override
            public void onUpgrading(boolean b) {
                CLog.i(TAG, "UPGRADE_CHECKING");
            }

            @Override
            public void onDownloadCompleted(boolean b) {
                CLog.i(TAG, "onDownloadCompleted: " + b + ", " + Beta.getStrategyTask().getSaveFile().getAbsolutePath());
                // When not installing straight after download, the task's save file is set to
                // "/test" with retry count 2 before the dialog shows. modifyTaskPath has kept the
                // real path first, and installDownloading restores it before installing.
                if (!BuglyUpdateHandler.getInstance().shouldInstallAfterDownloaded()) {
                    BuglyUpdateHandler.getInstance().modifyTaskPath(
                            Beta.getStrategyTask(), "/test", true);
                    showUploadDialog(BuglyUpdateHandler.getInstance().getUpgradeInfo(), context);
                }
                // Runs on both branches, so status becomes COMPLETE and all listeners are dropped.
                BuglyUpdateHandler.getInstance().onDownloadComplete();
            }

            @Override
            public void onUpgradeNoVersion(boolean b) {
                CLog.i(TAG, "UPGRADE_NO_VERSION");
                // Passes null info, so the stored UpgradeInfo is cleared and install MD5 checks
                // fail until a new result arrives.
                BuglyUpdateHandler.getInstance().updateCheckLatestResult(false, null);
            }
        };

        Bugly.init(context, context.getString(R.string.bugly_key), true);
        mInited = true;
    }

    /**
     * info must be non-null, since its newFeature text is the message. The button's install still
     * checks the MD5 against the handler's stored info.
     */
    public static void showUploadDialog(UpgradeInfo info, final Context context) {
        new UpdateDialog.UpdateDialogBuilder(context)
                .setTitle(R.string.update_newfound)
                .setMsg(info.newFeature)
                .setAction(R.string.update_local, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BuglyUpdateHandler.getInstance().installDownloading(context);
                    }
                }).build().show();
    }

}
