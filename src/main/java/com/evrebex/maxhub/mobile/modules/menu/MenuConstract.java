/*
 * Pairs the menu screen's view callbacks with the presenter operations the screen calls, so
 * MenuActivity and MenuPresenter depend only on these two nested interfaces.
 */
package com.evrebex.maxhub.mobile.modules.menu;

import com.evrebex.maxhub.mobile.common.base.IBasePresenter;
import com.evrebex.maxhub.mobile.common.base.IBaseView;
import com.evrebex.maxhub.screensharesdk.connection.CompatInfo;
import com.evrebex.maxhub.screensharesdk.connection.ConnectionInfo;

/**
 * menu Activity对应的协议类
 *
 */
public class MenuConstract {

    /**
     * Implemented by MenuActivity; the presenter passes true to gotoEntranceActivity only after an
     * SDK error has set its network flag.
     */
    public interface IView extends IBaseView {
        //跳转到进入界面
        void gotoEntranceActivity(boolean networkErrorHappened);
        //显示网络延迟
        void onShowNetworkDelay(int networkDelay);
        //获取当前连接信息成功
        void getCurConnectionInfoSuccess(ConnectionInfo info);
        //获取当前连接信息失败
        void getCurConnectionInfoError();
    }

    public interface Presenter extends IBasePresenter<IView> {
        //断开连接
        void disconnect();
        // 停止投屏音画
        void stopMirror();
        String getDeviceName();
        boolean isOldVersion();
        boolean isSupportMirror();
        boolean isSupportMedia();
        boolean isSupportPhoto();
        // 检测是否支持远程协助
        boolean isSupportRemoteController();
        // 发送强制远程协助信号给Server
        void requestForceRemoteControl();
        /**
         * Returns the session's compatibility info; MenuActivity shows a warning when it reports
         * isBeforeReceiver.
         */
        CompatInfo getCompatibilityCode();
    }
}
