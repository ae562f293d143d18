/*
 * Runs a remote-control session. Touches on a view are turned into 0..1 fractions of its size and
 * sent through RemoteControl.Service as pointer down, up and move events. Incoming video frames go
 * to a hardware decoder that renders onto a surface. initSurface creates that decoder and starts
 * the service only once the decoder reports it is prepared, and stop releases the decoder and
 * stops the service. Service callbacks go to an optional OnRemoteControlListener, with volume and
 * feature bodies parsed from JSON first.
 */
package com.evrebex.maxhub.screensharesdk.remotecontrol;

import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.base.RemoteControl;
import com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder.AbsVideoHwDecoder;
import com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder.AsyncVideoHwDecoder;
import com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder.VideoFrame;
import com.evrebex.maxhub.screensharesdk.ScreenShare;
import com.evrebex.maxhub.screensharesdk.common.utils.ScreenUtil;
import com.evrebex.maxhub.screensharesdk.remotecontrol.bean.RemoteControlFeature;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 远程控制管理类
 *
 */

public class RemoteControlManager implements RemoteControl.Listener {
    private final static String TAG = "RemoteControlManager";
    private OnRemoteControlListener mOnRemoteControlListener;
    /**
     * Null until initSurface runs; frames and the event listener depend on it.
     */
    private AbsVideoHwDecoder mVideoHwDecoder;
    private int mScreenHeight;
    private int mScreenWidth;

    private RemoteControl.Service mService;

    public RemoteControlManager() {
        mService = ClientManager.getInstance().getRemoteTouchService();
        mService.init(this);
    }

    public void setOnRemoteControlListener(OnRemoteControlListener onRemoteControlListener) {
        mOnRemoteControlListener = onRemoteControlListener;
        // Setting a listener also asks for the feature list. The answer arrives in
        // onRemoteControlFeatures and is delivered only while a listener is set.
        mService.requestRemoteControlFeatures();
    }

    public void start() {
        mScreenHeight = ScreenUtil.getScreenHeight(ScreenShare.getInstance().getContext());
        mScreenWidth = ScreenUtil.getScreenWidth(ScreenShare.getInstance().getContext());
    }

    public void stop() {
        // stop still notifies the service when no surface was ever initialized; the decoder is
        // stopped before it is released.
        if (mVideoHwDecoder != null) {
            mVideoHwDecoder.stop();
            mVideoHwDecoder.release();
        }
        mService.onStop();
    }

    public void onTouchEvent(View v, MotionEvent event) {
        // Positions become fractions of the view's measured size, then are clamped. For example, x
        // = 540 on a 1080-wide view gives 0.5, and x = -10 gives 0.
        float x = event.getX() / v.getMeasuredWidth();
        float y = event.getY() / v.getMeasuredHeight();
        x = getReasonableScale(x);
        y = getReasonableScale(y);
        // This is the id of the pointer that changed, taken from the action index.
        int pointDownId = event.getPointerId(event.getActionIndex());
        // Masking strips the pointer index, so ACTION_POINTER_DOWN and ACTION_POINTER_UP do not
        // match ACTION_DOWN or ACTION_UP and only reach the default branch. As a result, only the
        // first finger down and the last finger up send down and up events.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                sendPointDown(x, y, pointDownId);
                CLog.d(TAG, "MotionEvent: " + MotionEvent.actionToString(event.getAction()) + "pointDownId:" + pointDownId);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                CLog.d(TAG, "MotionEvent: " + MotionEvent.actionToString(event.getAction()) + "pointDownId:" + pointDownId);
                sendPointUp(x, y, event.getPointerId(event.getActionIndex()));
                break;
            case MotionEvent.ACTION_MOVE:
                CLog.d(TAG, "MotionEvent: " + MotionEvent.actionToString(event.getAction()));
                int count = event.getPointerCount();
                // One move is sent per pointer id, each with its own x and y.
                for (int i = 0; i < count; i++) {
                    // Each pointer's own coordinates are used here, not the x and y computed
                    // above, which belong to the action index only.
                    sendPointMove(getReasonableScale(event.getX(i) / v.getMeasuredWidth()),
                            getReasonableScale(event.getY(i) / v.getMeasuredHeight()), event.getPointerId(i));
                }
                break;
            default:
                CLog.w(TAG, "MotionEvent: 未知事件" + MotionEvent.actionToString(event.getAction()));
                break;
        }
    }

    public void initSurface(Surface surface) {
        // Each call builds a new decoder. The service is started from the prepared callback, so it
        // starts only once decoding is ready.
        mVideoHwDecoder = new AsyncVideoHwDecoder();
        mVideoHwDecoder.initWithSurface(surface);
        mVideoHwDecoder.start(new AbsVideoHwDecoder.OnDecoderPreparedListener() {
            @Override
            public void onDecoderPrepared() {
                mService.onStart();
            }
        });
    }

    public void setDecoderEventListener(AbsVideoHwDecoder.DecoderEventListener listener) {
        // initSurface must run first, or the null decoder field throws a NullPointerException
        // here.
        mVideoHwDecoder.setEventListener(listener);
    }

    public void sendPointDown(float x, float y, int pointDownId) {
        mService.sendPointDown(x, y, pointDownId);
    }

    public void sendPointUp(float x, float y, int pointDownId) {
        mService.sendPointUp(x, y, pointDownId);
    }

    public void sendPointMove(float x, float y, int pointId) {
        mService.sendPointMove(x, y, pointId);
    }

    public void requestRemoteDoBack() {
        mService.sendBackEvent();
    }

    public void requestRemoteDoHome() {
        mService.sendHomeEvent();
    }

    public void requestRemoteDoTask() {
        mService.sendProgressEvent();
    }

    public void requestRemoteDoAnnotation() {
        mService.sendMarkEvent();
    }

    public void requestRemoteDoSidebar() {
        mService.sendSidebarEvent();
    }

    public void requestExitRemoteControl() {
        mService.sendRemoteControlExit();
    }

    public void requestSystemVolume() {
        mService.requestSysVolume();
    }

    public void requestSetSystemVolume(int value) {
        mService.requestSetSysVolume(value);
    }

    public void openTouch(boolean open) {
        // true starts touch forwarding on the service, and false stops it.
        if (open) {
            mService.startTouch();
        } else {
            mService.stopTouch();
        }
    }

    /**
     * 请求远程控制
     */
    public void requestRemoteControl() {
        mService.requestRemoteControl();
    }

    public void requestForceRemoteControl() {
        mService.requestForceRemoteControl();
    }

    @Override
    public void onReceiveData(VideoFrame videoFrame) {
        // Frames that arrive before initSurface are dropped.
        if (mVideoHwDecoder != null) {
            mVideoHwDecoder.addVideoFrame(videoFrame);
        }
    }

    @Override
    public void onRemoteControlReplace(String hardwareId) {
        if (mOnRemoteControlListener != null) {
            mOnRemoteControlListener.onRemoteControlReplace(hardwareId);
        }
    }

    @Override
    public void onRemoteControlOccupied(String hardwareId) {
        if (mOnRemoteControlListener != null) {
            mOnRemoteControlListener.onRemoteControlOccupied(hardwareId);
        }
    }

    @Override
    public void onRemoteControlSuccess() {
        if (mOnRemoteControlListener != null) {
            mOnRemoteControlListener.onRemoteControlSuccess();
        }
    }

    @Override
    public void onRemoteControlFail() {
        if (mOnRemoteControlListener != null) {
            mOnRemoteControlListener.onRemoteControlFail();
        }
    }

    @Override
    public void onRemoteControlResult(int reason) {
        if (mOnRemoteControlListener != null) {
            mOnRemoteControlListener.onRemoteControlResult(reason);
        }
    }

    @Override
    public void onVolumeResult(String body) {
        if (mOnRemoteControlListener != null) {
            // The volume falls back to 0 when the body is not JSON or lacks an integer "volume",
            // so the listener is still called exactly once; {"volume":35} gives 35. Nothing is
            // parsed while no listener is set.
            int volume = 0;
            try {
                JSONObject jsonObject = new JSONObject(body);
                volume = jsonObject.getInt("volume");
            } catch (Exception e) {
                e.printStackTrace();
                CLog.d(TAG, "onVolumeResult error " + e.toString() + " body " + body);
            }
            mOnRemoteControlListener.onVolumeResult(volume);
        }
    }

    @Override
    public void onRemoteControlFeatures(String body) {
        if (mOnRemoteControlListener != null) {
            try {
                CLog.d(TAG, "onRemoteControlFeatures  " + body);
                // Gson maps the body onto RemoteControlFeature. A parse error is only logged, and
                // the listener is then not called.
                RemoteControlFeature remoteControlFeature = new Gson().fromJson(body, RemoteControlFeature.class);
                mOnRemoteControlListener.onRemoteControlFeatures(remoteControlFeature);
            } catch (Exception e) {
                CLog.d(TAG, "onRemoteControlFeatures error " + e.toString());
            }
        }
    }

    private float getReasonableScale(float value) {
        // Clamps the value into [0, 1], so 1.2 becomes 1 and -0.3 becomes 0.
        return Math.max(0, Math.min(1, value));
    }
}
