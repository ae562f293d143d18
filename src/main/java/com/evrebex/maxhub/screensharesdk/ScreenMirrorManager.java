/*
 * Screen-capture form of MirrorManager. It gives the MediaProjection to MirrorHelper before
 * starting, and on stop, server exit and destroy it also hides the mirroring notification and
 * stops the projection. Mirroring counts only while the status is SCREEN_MIRRORING. Resolution and
 * buffer feedback from the server go to MirrorService and MirrorHelper.
 */
package com.evrebex.maxhub.screensharesdk;

import android.media.projection.MediaProjection;

import com.evrebex.maxhub.screensharesdk.mirror.MirrorHelper;
import com.evrebex.maxhub.screensharesdk.mirror.MirrorService;
import com.evrebex.maxhub.screensharesdk.notification.NotificationHelper;

import java.util.Objects;

public class ScreenMirrorManager extends MirrorManager {

    @Override
    public boolean isMirroring() {
        return isScreenMirroring();
    }

    public void startScreenMirror(MediaProjection mediaProjection) {
        // Registers with the mirror service before the projection is checked, so a null projection
        // throws after registration but before any status change.
        init();
        Objects.requireNonNull(mediaProjection, "mediaProjection cannot be null");
        MirrorHelper.getInstance().setMediaProjection(mediaProjection);
        super.startMirror();
    }

    public boolean isScreenMirroring() {
        return ScreenShare.getInstance().getStatus() == ScreenShareStatus.SCREEN_MIRRORING;
    }

    @Override
    public void stopMirror() {
        NotificationHelper.getInstance().showMirroringNotification(false);
        MirrorHelper.getInstance().stopProjection();
        super.stopMirror();
    }

    @Override
    public void onMirrorSuccess() {
        ScreenShare.getInstance().setStatus(ScreenShareStatus.SCREEN_MIRRORING);
        // Starts MirrorService with -1 for width and height, whereas onResolutionChange passes the
        // server's size.
        MirrorService.startMe(ScreenShare.getInstance().getContext(), -1, -1);
        super.onMirrorSuccess();
    }

    @Override
    public void onMirrorExitByServer() {
        NotificationHelper.getInstance().showMirroringNotification(false);
        MirrorHelper.getInstance().stopProjection();
        super.onMirrorExitByServer();
    }

    public void destroyScreenMirror() {
        MirrorHelper.getInstance().destroyProject();
        super.destroyMirror();
    }

    @Override
    public void onResolutionChange(int width, int height) {
        MirrorService.startMe(ScreenShare.getInstance().getContext(), width, height);
    }

    @Override
    public void onBufferCountFeedback(int count) {
        MirrorHelper.getInstance().onBufferCountFeedback(count);
    }

}
