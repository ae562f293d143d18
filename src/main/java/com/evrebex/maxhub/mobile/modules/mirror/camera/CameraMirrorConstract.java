/*
 * Adds the camera calls to the shared mirror presenter: set up against an activity and a preview
 * surface, open, switch, close, and start a camera mirror.
 */
package com.evrebex.maxhub.mobile.modules.mirror.camera;

import android.app.Activity;
import android.view.TextureView;

import com.evrebex.maxhub.mobile.modules.mirror.MirrorConstract;

public class CameraMirrorConstract extends MirrorConstract{
    public interface Presenter extends MirrorConstract.Presenter{
        void startMirror();

        void switchCamera();

        void closeCamera();

        void initCamera(Activity activity, TextureView textureView);

        void openCamera();
    }
}
