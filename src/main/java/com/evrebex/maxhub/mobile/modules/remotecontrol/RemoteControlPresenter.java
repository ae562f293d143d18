/*
 * Connects the remote-control screen to the screen-share SDK's RemoteControlManager. attachView
 * fetches the manager and registers for connection events, and detachView unregisters them.
 * openTouch and closeTouch start and stop a remote-control session. The remaining methods pass
 * touches, the drawing surface and button requests straight to the manager. SDK callbacks come
 * back through two listener fields and are mostly forwarded to the attached view.
 */
package com.evrebex.maxhub.mobile.modules.remotecontrol;

import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.common.base.BasePresenter;
import com.evrebex.maxhub.mobile.protocol.newprotocol.CrcpManager;
import com.evrebex.maxhub.screensharesdk.ScreenShare;
import com.evrebex.maxhub.screensharesdk.remotecontrol.OnRemoteControlListener;
import com.evrebex.maxhub.screensharesdk.remotecontrol.RemoteControlManager;
import com.evrebex.maxhub.screensharesdk.remotecontrol.bean.RemoteControlFeature;

/**
 * 远程遥控通信层实现类
 */
public class RemoteControlPresenter extends BasePresenter<RemoteControlConstract.IView> implements RemoteControlConstract.Presenter {
    /**
     * Set in attachView, and every other method dereferences it, so attachView must run before
     * openTouch, touch forwarding or any request.
     */
    private RemoteControlManager mRemoteControlManager;
    /**
     * Last surface passed to initSurface, kept so openTouch can hand it to the manager again after
     * start; null until initSurface is called.
     */
    private Surface mSurface;

    /**
     * Registered by openTouch; every callback except the result and volume ones forwards straight
     * to mView, so a view must be attached while a session runs.
     */
    private OnRemoteControlListener mOnRemoteControlListener = new OnRemoteControlListener() {
        // Result codes are ignored here; success and failure reach the view through the separate
        // callbacks below.
        @Override
        public void onRemoteControlResult(int control) {
        }

        @Override
        public void onRemoteControlSuccess() {
            mView.onRemoteControlSuccess();
        }

        @Override
        public void onRemoteControlReplace(String connectedClient) {
            mView.onRemoteControlReplace(connectedClient);
        }

        @Override
        public void onRemoteControlDisconnect() {
            mView.onRemoteControlDisconnect();
        }

        @Override
        public void onRemoteControlOccupied(String userName) {
            mView.onRemoteControlOccupied(userName);
        }

        @Override
        public void onRemoteControlFail() {
            mView.onRemoteControlFail();
        }

        @Override
        public void onRemoteControlFeatures(RemoteControlFeature remoteControlFeature) {
            mView.onRemoteControlFeatures(remoteControlFeature);
        }

        // The reply to the requestSystemVolume call made in requestRemoteControl is only logged,
        // never shown.
        @Override
        public void onVolumeResult(int volume) {
            CLog.d(TAG, "onVolumeResult " + volume);
        }
    };

    /**
     * A dropped connection is reported to the view with the same callback as a remote-control
     * disconnect, so the view handles both alike.
     */
    CrcpManager.OnCrcpManagerListener mCrcpManagerListener = new CrcpManager.OnCrcpManagerListener() {
        @Override
        public void onDisconnected(String networkInfo) {
            mView.onRemoteControlDisconnect();
        }

        @Override
        public void onError(String reason, int code) {
            CLog.e(TAG, "onError: msg:" + reason + "code:" + code);
        }
    };

    @Override
    public void attachView(RemoteControlConstract.IView iView) {
        super.attachView(iView);
        mRemoteControlManager = ScreenShare.getInstance().getRemoteControlManager();
        CrcpManager.getInstance().addCrcpManagerListener(mCrcpManagerListener);
    }

    @Override
    public void openTouch() {
        // Order: enable touch, install the listener, start the manager, then reapply any surface
        // saved by an earlier initSurface.
        mRemoteControlManager.openTouch(true);
        mRemoteControlManager.setOnRemoteControlListener(mOnRemoteControlListener);
        mRemoteControlManager.start();
        if (mSurface != null) {
            mRemoteControlManager.initSurface(mSurface);
        }
    }

    @Override
    public void closeTouch() {
        // Reverses openTouch: the remote side is asked to exit first, then touch is disabled and
        // the manager stopped.
        mRemoteControlManager.requestExitRemoteControl();
        mRemoteControlManager.openTouch(false);
        mRemoteControlManager.stop();
    }

    @Override
    public void detachView(RemoteControlConstract.IView iView) {
        super.detachView(iView);
        // Removes the listener added in attachView, so connection events stop reaching this
        // presenter.
        CrcpManager.getInstance().removeCrcpManagerListener(mCrcpManagerListener);
    }

    @Override
    public void onTouchEvent(View view, MotionEvent event) {
        mRemoteControlManager.onTouchEvent(view, event);
    }

    @Override
    public void initSurface(Surface surface) {
        mSurface = surface;
        mRemoteControlManager.initSurface(surface);
    }

    @Override
    public void requestRemoteControl() {
        // Also asks for the system volume, whose reply arrives in onVolumeResult.
        mRemoteControlManager.requestRemoteControl();
        mRemoteControlManager.requestSystemVolume();

    }

    @Override
    public void requestRemoteDoBack() {
        mRemoteControlManager.requestRemoteDoBack();

    }

    @Override
    public void requestRemoteDoHome() {
        mRemoteControlManager.requestRemoteDoHome();

    }

    @Override
    public void requestRemoteDoProgress() {
        mRemoteControlManager.requestRemoteDoTask();

    }

    @Override
    public void requestRemoteDoMark() {
        mRemoteControlManager.requestRemoteDoAnnotation();
    }

    @Override
    public void requestRemoteDoSidebar() {
        mRemoteControlManager.requestRemoteDoSidebar();

    }

    @Override
    public void requestExitRemoteControl() {
        mRemoteControlManager.requestExitRemoteControl();
    }

    @Override
    public void requestForceRemoteControl() {
        mRemoteControlManager.requestForceRemoteControl();
    }
}
