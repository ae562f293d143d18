/*
 * Declares the presenter contract for screen mirroring: on top of the shared mirror presenter, it
 * adds setting a MediaProjectionManager and starting a mirror from a screen-capture permission
 * result.
 */
package com.evrebex.maxhub.mobile.modules.mirror.screen;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

import com.evrebex.maxhub.mobile.modules.mirror.MirrorConstract;

public class ScreenMirrorConstract extends MirrorConstract {
    public interface Presenter extends MirrorConstract.Presenter {
        void startMirror(Context context, int resultCode, Intent data);
        void setMediaProjectionManager(MediaProjectionManager mediaProjectionManager);
    }
}
