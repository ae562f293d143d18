/*
 * Screen-mirroring presenter that turns a screen-capture permission result into a MediaProjection
 * and hands it to the SDK's screen mirror manager. The projection manager must be set before
 * startMirror; while it is null, starting does nothing.
 */
package com.evrebex.maxhub.mobile.modules.mirror.screen;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import com.evrebex.maxhub.screensharesdk.ScreenMirrorManager;
import com.evrebex.maxhub.screensharesdk.ScreenShare;
import com.evrebex.maxhub.screensharesdk.notification.NotificationHelper;

public class ScreenMirrorPresenter extends MirrorPresenter implements ScreenMirrorConstract.Presenter {

    private MediaProjectionManager mMediaProjectionManager;

    public ScreenMirrorPresenter() {
        // Passes the SDK's screen mirror manager to the base class, and startMirror later casts
        // mMirrorManager back to ScreenMirrorManager.
        super(ScreenShare.getInstance().getScreenMirrorManager());
    }

    @Override
    public void setMediaProjectionManager(MediaProjectionManager mediaProjectionManager) {
        mMediaProjectionManager = mediaProjectionManager;
    }

    @Override
    public void startMirror(Context context, int resultCode, Intent data) {
        if (mMediaProjectionManager != null) {
            MediaProjection mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
            ((ScreenMirrorManager)mMirrorManager).startScreenMirror(mediaProjection);
        }
    }

    @Override
    public void stopMirror() {
        mMirrorManager.stopMirror();
        // Mirroring is stopped first, then the mirroring notification is turned off.
        NotificationHelper.getInstance().showMirroringNotification(false);
    }
}
