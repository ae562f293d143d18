/*
 * Pairs the callbacks a mirroring screen receives when a mirror starts, fails, hits the window
 * limit or ends, with presenter queries for mirror state and a call to stop.
 */
package com.evrebex.maxhub.mobile.modules.mirror;

import com.evrebex.maxhub.mobile.common.base.IBasePresenter;
import com.evrebex.maxhub.mobile.common.base.IBaseView;

public class MirrorConstract {

    public interface IView extends IBaseView{

        void onMirrorSuccess();

        void onMirrorError();

        void onMirroOutOfRange();

        void onMirrorExit();

        void onMirrorExitByServer();

    }

    public interface Presenter extends IBasePresenter<IView>{

        boolean isMirroring();

        boolean isPrepareMirror();

        void stopMirror();

    }

}
