/*
 * Defines the contract between the remote-control screen and its presenter. Presenter takes user
 * requests, touch events and the render Surface from the view. IView receives control outcomes,
 * takeover and disconnect notices, and the remote's supported features.
 */
package com.evrebex.maxhub.mobile.modules.remotecontrol;

import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.evrebex.maxhub.mobile.common.base.IBasePresenter;
import com.evrebex.maxhub.mobile.common.base.IBaseView;
import com.evrebex.maxhub.screensharesdk.remotecontrol.bean.RemoteControlFeature;

public class RemoteControlConstract {

    public interface Presenter extends IBasePresenter<IView> {

        void requestRemoteControl();

        void requestForceRemoteControl();

        void requestExitRemoteControl();

        void requestRemoteDoSidebar();

        void requestRemoteDoHome();

        void requestRemoteDoBack();

        void requestRemoteDoMark();

        void requestRemoteDoProgress();

        void openTouch();

        void closeTouch();

        void initSurface(Surface surface);

        void onTouchEvent(View view, MotionEvent motionEvent);

    }

    public interface IView extends IBaseView {
        /**
         * nickName names the user who took control; the activity shows it in a dialog after
         * switching control off.
         */
        void onRemoteControlReplace(String nickName);

        void onRemoteControlDisconnect();

        /**
         * The activity logs results 1 and -1 and hides its progress bar for every result.
         */
        void onRemoteControlResult(int result);

        void onRemoteControlSuccess();

        void onRemoteControlFail();

        void onRemoteControlOccupied(String nickName);

        void onRemoteControlFeatures(RemoteControlFeature remoteControlFeature);

    }

}
