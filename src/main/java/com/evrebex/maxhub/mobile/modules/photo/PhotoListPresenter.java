/*
 * Loads photos for the list screen on the presenter's executor and reports them to the view,
 * adding a no-picture message when the list is empty. While attached, it acts as the photo
 * monitor's listener. On each photo progress event it asks the monitor to stop browsing, unless
 * the activity has marked a photo as showing through setPhotoShowing.
 */
package com.evrebex.maxhub.mobile.modules.photo;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.common.MaxhubApplication;
import com.evrebex.maxhub.mobile.common.base.BasePresenter;
import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.modules.photo.model.PhotoInfo;
import com.evrebex.maxhub.mobile.modules.photo.model.PhotoManager;
import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.base.PhotoMonitor;

import java.util.List;

public class PhotoListPresenter extends BasePresenter<PhotoListConstract.IView> implements PhotoListConstract.Presenter, PhotoMonitor.Listener {
    /**
     * Set by the activity before it opens the browse screen; onPhotoProgress reads it.
     */
    private boolean mIsPhotoShowing = false;

    @Override
    public void attachView(PhotoListConstract.IView iView) {
        super.attachView(iView);
        ClientManager.getInstance().getPhotoMonitorService().init(this);
    }

    @Override
    public void detachView(PhotoListConstract.IView view) {
        super.detachView(view);
        // Passing null takes this presenter off the monitor, so no further progress events reach
        // it.
        ClientManager.getInstance().getPhotoMonitorService().init(null);
    }

    @Override
    public void loadAllPhotos() {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                List<PhotoInfo> photoInfos = PhotoManager.getInstance().loadPhotoInfos();
                if (photoInfos != null) {
                    mView.showPhotoInfos(photoInfos);
                    // An empty list is still shown, leaving the grid empty, and then the
                    // no-picture error follows; a null result sends nothing.
                    if (photoInfos.size() == 0) {
                        mView.showError(MaxhubApplication.getContext().getString(R.string.text_no_picture));
                    }
                }
            }
        });
    }

    @Override
    public void setPhotoShowing(boolean photoShowing) {
        mIsPhotoShowing = photoShowing;
    }

    @Override
    public void onPhotoProgress() {
        // With no photo marked as showing, a progress event is answered with a browse-stop
        // request.
        if (!mIsPhotoShowing) {
            CLog.i(TAG, "onPhotoProgress stop");
            ClientManager.getInstance().getPhotoMonitorService().sendPhotoBrowseStop();
        }
    }
}
