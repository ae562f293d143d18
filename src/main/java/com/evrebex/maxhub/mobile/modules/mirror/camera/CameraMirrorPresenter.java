/*
 * Camera mirroring presenter that passes every call to the camera mirror manager from the
 * screen-share singleton; the shared base class registers for its callbacks and answers state
 * queries.
 */
package com.evrebex.maxhub.mobile.modules.mirror.camera;

import android.app.Activity;
import android.content.Context;
import android.view.TextureView;

import com.evrebex.maxhub.mobile.modules.mirror.screen.MirrorPresenter;
import com.evrebex.maxhub.screensharesdk.CameraMirrorManager;
import com.evrebex.maxhub.screensharesdk.ScreenShare;
import com.evrebex.maxhub.screensharesdk.notification.NotificationHelper;

public class CameraMirrorPresenter extends MirrorPresenter implements CameraMirrorConstract.Presenter {

    public CameraMirrorPresenter(Context context) {
        // The base field is typed as the general manager, so each method below casts it back; the
        // cast holds because this is the object passed here.
        super(ScreenShare.getInstance().getCameraMirrorManager());
    }

    @Override
    public void stopMirror() {
        ((CameraMirrorManager)mMirrorManager).stopMirror();
        // Besides stopping the stream, the mirroring notification is switched off.
        NotificationHelper.getInstance().showMirroringNotification(false);
    }

    @Override
    public void startMirror() {
        ((CameraMirrorManager)mMirrorManager).startCameraMirror();
    }

    @Override
    public void switchCamera() {
        ((CameraMirrorManager)mMirrorManager).switchCamera();
    }

    @Override
    public void closeCamera() {
        ((CameraMirrorManager)mMirrorManager).closeCamera();
    }

    @Override
    public void initCamera(Activity activity, TextureView textureView) {
        ((CameraMirrorManager)mMirrorManager).initCamera(activity, textureView);
    }

    @Override
    public void openCamera() {
        ((CameraMirrorManager)mMirrorManager).openCamera();
    }
}
