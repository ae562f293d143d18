/*
 * Bridges the menu screen and the screen-share SDK. Feature checks and the device name are read
 * from SDK singletons, while disconnects, errors and network delay reports arrive through
 * listeners registered in the constructor. An SDK error with code -1, -2 or -3 sets a flag, which
 * the next disconnect passes to the view as a network error and then clears. stopMirror hands the
 * stop to a background task, and navigation to the entrance screen goes through
 * gotoEnranceActivity, which does nothing while no view is attached.
 */
package com.evrebex.maxhub.mobile.modules.menu;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.common.MaxhubApplication;
import com.evrebex.maxhub.mobile.common.base.BasePresenter;
import com.evrebex.maxhub.screensharesdk.ConnectListener;
import com.evrebex.maxhub.screensharesdk.ConnectManager;
import com.evrebex.maxhub.screensharesdk.ConnectMonitor;
import com.evrebex.maxhub.screensharesdk.MirrorManager;
import com.evrebex.maxhub.screensharesdk.ScreenMirrorManager;
import com.evrebex.maxhub.screensharesdk.ScreenShare;
import com.evrebex.maxhub.screensharesdk.common.utils.NetworkUtil;
import com.evrebex.maxhub.screensharesdk.connection.CompatInfo;
import com.evrebex.maxhub.screensharesdk.connection.ConnectionInfo;
import com.evrebex.maxhub.screensharesdk.connection.SessionManager;
import com.evrebex.maxhub.screensharesdk.remotecontrol.RemoteControlManager;

/**
 * mainMenu协议类, 实现菜单界面逻辑的封装,供菜单activity调用, 另外该类
 * 维护设备连接状态
 *
 */
public class MenuPresenter extends BasePresenter<MenuConstract.IView> implements MenuConstract.Presenter{
    private ConnectMonitor mConnectMonitor;
    private final ConnectManager mConnectManager;
    /**
     * Obtained only when the monitor reports remote-control support at construction time.
     */
    private RemoteControlManager mRemoteControlManager;

    public MenuPresenter(){
        // mConnectListener and mirrorManagerListener are field initializers, which Java runs
        // before this constructor body, so the objects registered here are already built.
        ScreenShare.getInstance().setConnectListener(mConnectListener);
        mConnectMonitor =ScreenShare.getInstance().getConnectMonitor();
        mConnectManager = ScreenShare.getInstance().getConnectManager();
        if(mConnectMonitor.isSupportRemoteController()){
            mRemoteControlManager=ScreenShare.getInstance().getRemoteControlManager();
        }
        // Added here and removed in detachView, so delay reports stop once the view detaches.
        ScreenShare.getInstance().getScreenMirrorManager().addListener(mirrorManagerListener);
    }
    //断开连接的类型标识
    private boolean mNetworkDelayFlag = false;

    private ConnectListener mConnectListener = new ConnectListener() {
        @Override
        public void onDisconnect(ConnectionInfo connectionInfo) {
            //断开连接
            NetworkUtil.saveNetworkInfo(MaxhubApplication.getContext(),connectionInfo.getSsid());
            // Example: onError(-2) followed by onDisconnect calls gotoEntranceActivity(true) and
            // clears the flag, so a later disconnect with no error in between passes false.
            gotoEnranceActivity(mNetworkDelayFlag);
            mNetworkDelayFlag = false;
        }

        @Override
        public void onError(String errorMessage, int errorCode) {
            if (errorCode == -3 || errorCode == -2 || errorCode == -1){
                mNetworkDelayFlag=true;
                com.cvt.library.clog.CLog.e(TAG, "signal onError "+errorMessage+"  "+errorCode);
            }
        }
    };

    //跳转到入口
    private void gotoEnranceActivity(boolean networkErrorHappened) {
        if (mView == null) {
            return;
        }
        mView.gotoEntranceActivity(networkErrorHappened);
    }
    MirrorManager.Listener mirrorManagerListener=new MirrorManager.Listener(){

        @Override
        public void onNotifyTcpInfo(int delay) {
            com.cvt.library.clog.CLog.d(TAG, "signal onShowNetworkDelay "+delay);
            // It may come before attachView or after detachView, when there is no view to tell.
            if (mView != null) {
                mView.onShowNetworkDelay(delay);
            }
        }

        @Override
        public void onSuccess() {

        }

        @Override
        public void onError() {

        }

        @Override
        public void onExit() {

        }

        @Override
        public void onMirrorExitByServer() {

        }

        @Override
        public void onOutOfRange() {

        }
    };

    @Override
    public void detachView(MenuConstract.IView view) {
        super.detachView(view);
        ScreenShare.getInstance().getScreenMirrorManager().removeListener(mirrorManagerListener);
    }

    @Override
    public void attachView(MenuConstract.IView view) {
        super.attachView(view);
    }

    /**
     * 断开连接调用该方法
     */
    public void disconnect() {
        com.cvt.library.clog.CLog.i("[MAIN]","断开连接");
        // Navigation follows right after the SDK disconnect call, with false, because this path
        // starts from the menu's disconnect button rather than from an error.
        ScreenShare.getInstance().disconnect();
        gotoEnranceActivity(false);
    }

    public void stopMirror() {
        sendExitProjectionToServer();
    }

    public boolean isOldVersion() {
        // With no session, navigation back to the entrance screen is requested and false is
        // returned, so the caller still picks a layout. A null version counts as old.
        ConnectionInfo connectionInfo = SessionManager.getInstance().getConnectionInfo();
        if (connectionInfo == null) {
            com.cvt.library.clog.CLog.i("[MAIN]", "获取连接信息失败,重启主流程");
            gotoEnranceActivity(false);
            return false;
        } else {
            return connectionInfo.getVersion() == null || mConnectManager.isFirstAirCodeVersion(connectionInfo.getVersion());
        }
    }

    /**
     * 发送强制远程协助请求
     */
    public void requestForceRemoteControl(){
        mRemoteControlManager.requestForceRemoteControl();
    }

    /**
     * 如果支持音画投屏返回true
     */
    public boolean isSupportMirror() {
        return mConnectMonitor.isSupportMirror();
    }

    /**
     * 如果支持多媒体投影返回true
     */
    public boolean isSupportMedia() {
        return mConnectMonitor.isSupportMedia();
    }

    public boolean isSupportPhoto(){
        return mConnectMonitor.isSupportPhoto();
    }

    public boolean isSupportRemoteController(){
        return mConnectMonitor.isSupportRemoteController();
    }

    public String getDeviceName() {
        return ScreenShare.getInstance().getConnectManager().getDeviceName();
    }

    @Override
    public CompatInfo getCompatibilityCode() {
        return SessionManager.getInstance().getCompatibilityValue();
    }

    public void getCurConnectionInfo(){
        // The result reaches the view through one of its two callbacks rather than through a
        // return value.
        ConnectionInfo info = SessionManager.getInstance().getConnectionInfo();
        if (info != null) {
            mView.getCurConnectionInfoSuccess(info);
        } else {
            mView.getCurConnectionInfoError();
        }
    }
    //退出镜像传屏的时候，给server发一个请求
    private void sendExitProjectionToServer() {
        // Runs on the base presenter's executorService, so callers on the UI thread return at
        // once. Mirroring is checked again inside the task because it may have stopped before the
        // task runs.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                ScreenMirrorManager screenProjectionManager = ScreenShare.getInstance().getScreenMirrorManager();
                if (screenProjectionManager != null && screenProjectionManager.isScreenMirroring()) {
                    screenProjectionManager.stopMirror();
                }
            }
        });
    }

}
