/*
 * Shared mirror presenter: it keeps a mirror manager, subscribes one listener to it on
 * construction and unsubscribes it on detach, relays each manager callback to the attached view,
 * and answers state queries straight from the manager.
 */
package com.evrebex.maxhub.mobile.modules.mirror.screen;

import com.evrebex.maxhub.mobile.common.base.BasePresenter;
import com.evrebex.maxhub.mobile.modules.mirror.MirrorConstract;
import com.evrebex.maxhub.screensharesdk.MirrorManager;

public abstract class MirrorPresenter extends BasePresenter<MirrorConstract.IView>
    implements MirrorConstract.Presenter{


    /**
     * Each relay checks mView, so a callback that arrives while no view is attached is dropped.
     */
    private MirrorManager.Listener mListener = new MirrorManager.Listener() {
        @Override
        public void onSuccess() {
            if (mView != null){
                mView.onMirrorSuccess();
            }
        }

        @Override
        public void onExit() {
            if (mView != null){
                mView.onMirrorExit();
            }
        }

        @Override
        public void onError() {
            if (mView != null){
                mView.onMirrorError();
            }
        }

        @Override
        public void onOutOfRange() {
            if (mView != null){
                mView.onMirroOutOfRange();
            }
        }

        @Override
        public void onNotifyTcpInfo(int size) {

        }

        @Override
        public void onMirrorExitByServer() {
            if (mView != null){
                mView.onMirrorExitByServer();
            }
        }
    };

    protected MirrorManager mMirrorManager;

    public MirrorPresenter(MirrorManager mirrorManager){
        this.mMirrorManager = mirrorManager;
        // Registration here pairs with removal in detachView.
        this.mMirrorManager.addListener(mListener);
    }

    @Override
    public void detachView(MirrorConstract.IView view) {
        super.detachView(view);
        mMirrorManager.removeListener(mListener);
    }


    @Override
    public boolean isMirroring(){
        // No state is cached here; both queries read the manager at call time, and the activities
        // use them in onResume to pick the button state.
        return mMirrorManager.isMirroring();
    }

    @Override
    public boolean isPrepareMirror(){
        return mMirrorManager.isPrepareMirror();
    }

}
