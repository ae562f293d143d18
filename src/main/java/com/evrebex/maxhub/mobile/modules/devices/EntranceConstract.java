/*
 * Declares the contract between the entrance presenter and its view: EntranceActivity implements
 * IView and creates the presenter, asks it to connect, scan and report Wi-Fi state, and the
 * presenter answers through the view methods.
 */
package com.evrebex.maxhub.mobile.modules.devices;

import android.content.Context;

import com.evrebex.maxhub.mobile.common.base.IBasePresenter;
import com.evrebex.maxhub.mobile.common.base.IBaseView;
import com.evrebex.maxhub.mobile.common.db.ReceiverRecord;
import com.evrebex.maxhub.screensharesdk.connection.ConnectionInfo;

import java.util.List;

public class EntranceConstract {
    /**
     * EntranceActivity calls initWifi, scanWifi, ensureWifiEnableed, getCurrentWifiName and both
     * two-argument connectToServer overloads, passing the AP-priority checkbox state as isAp.
     */
    public interface Presenter extends IBasePresenter<IView> {

        /**
         * 初始化wifi
         *
         * @param scanRequestSuccessful 定位权限是否允许
         */
        void initWifi(boolean scanRequestSuccessful);

        /**
         * 更新wifi列表
         */
        void scanWifi();

        /**
         * 扫描接收端设备
         */
        void scanReceiver();

        /**
         * 连接到特定设备
         */
        void connectToServer(ConnectionInfo connectionInfo, boolean isAp);

        /**
         * 通过字符串连接设备
         */
        void connectToServer(String hostName);

        /**
         * 扫描二维码时调用，判断wifi是否打开，没有打开
         * 需要弹出提示框
         */
        boolean ensureWifiEnableed();

        /**
         * The activity passes the result straight to updateWifiName, which ignores null.
         */
        String getCurrentWifiName(Context context);

        /**
         * 连接到特定设备
         */
        void connectToServer(String connectString, boolean isAp);

        /**
         * 校验PIN码
         */
        boolean checkPin(String pinInput);

        /**
         * 停止连接
         */
        void cancelConnectingSession();
    }

    /**
     * In EntranceActivity, updateRecords, showConnectSuccess, showConnectFail and showSyncWifiFail
     * post to the UI thread; showConnectStatusPopup and showSafemodeWaiting do not.
     */
    public interface IView extends IBaseView {

        /**
         * 更新record历史列表
         */
        void updateRecords(List<ReceiverRecord> records);

        /**
         * 显示连接状态弹窗
         */
        void showConnectStatusPopup(PopupStatus status, String errorMessage);

        /**
         * 显示连接失败
         */
        void showConnectFail(String connectFailMsg);

        /**
         * 进入到menu页面
         */
        void showConnectSuccess();

        /**
         * 连接安全模式
         */
        void showSafemodeWaiting();

        /**
         * 更新顶部wifi名称栏
         */
        void updateWifiName(String wifiName);

        /**
         * 同步wifi失败
         */
        void showSyncWifiFail();
    }
}
