/*
 * Drives photo casting for the browse screen: it loads photo lists for the view and forwards show,
 * scale and exit requests to the PhotoCastManager taken from ScreenShare. attachView must run
 * first, because it fetches that manager and every request method uses it. A show request
 * registers the inner listener and sets the mirroring flag. The listener's callbacks report
 * results to the view and clear the flag on failure, out-of-range or exit. Detaching the view
 * always ends the browse session.
 */
package com.evrebex.maxhub.mobile.modules.photo;

import com.evrebex.maxhub.mobile.common.base.BasePresenter;
import com.evrebex.maxhub.mobile.modules.photo.model.PhotoInfo;
import com.evrebex.maxhub.mobile.modules.photo.model.PhotoManager;
import com.evrebex.maxhub.screensharesdk.ScreenShare;
import com.evrebex.maxhub.screensharesdk.common.base.BaseFileInfo;
import com.evrebex.maxhub.screensharesdk.photo.PhotoCastManager;

import java.util.ArrayList;
import java.util.List;

public class PhotoBrowsePresenter extends BasePresenter<PhotoBrowseConstract.IView> implements PhotoBrowseConstract.Presenter {
    private PhotoCastManager mPhotoCastManager;

    /**
     * True from a show request until exit, cast failure, out-of-range or a server exit; only
     * isMirroring reads it.
     */
    private boolean mIsMirroring = false;

    @Override
    public void attachView(PhotoBrowseConstract.IView view) {
        super.attachView(view);
        mPhotoCastManager = ScreenShare.getInstance().getPhotoCastManager();
    }

    @Override
    public void detachView(PhotoBrowseConstract.IView view) {
        super.detachView(view);
        // Ends casting and unregisters the listener along with the view, so the session does not
        // outlive the screen.
        exitPhotoBrowse();
    }

    private void loadAllPhotos() {
        // Runs on the presenter's executor, so loadPhotoInfosSuccess is called off the caller's
        // thread; a null result sends nothing to the view.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                List<PhotoInfo> photoInfos = PhotoManager.getInstance().loadPhotoInfos();
                if (photoInfos != null) {
                    mView.loadPhotoInfosSuccess(photoInfos, true);
                }
            }
        });
    }

    @Override
    public void requestPhotoShow(BaseFileInfo photoInfo) {
        mIsMirroring = true;
        // Registered on each show request; exitPhotoBrowse clears it again.
        mPhotoCastManager.setOnPhotoCastManagerListener(mOnPhotoCastManagerListener);
        mPhotoCastManager.requestPhotoShow(photoInfo);
    }

    @Override
    public void requestPhotoScaleChange(double scale, double offsetX, double offsetY) {
        mPhotoCastManager.requestPhotoScaleChange(scale, offsetX, offsetY);
    }

    @Override
    public void exitPhotoBrowse() {
        mIsMirroring = false;
        mPhotoCastManager.setOnPhotoCastManagerListener(null);
        mPhotoCastManager.exitPhotoBrowse();
    }

    @Override
    public void loadPartPhotoInfos(int[] selectPositions) {
        // Unlike loadAllPhotos this loads on the caller's thread, passing the selected positions
        // through to PhotoManager.
        List<PhotoInfo> modelList = PhotoManager.getInstance().loadPhotoInfos(selectPositions);
        if (modelList != null) {
            mView.loadPhotoInfosSuccess(modelList, true);
        }
    }

    @Override
    public void loadAllPhotoInfos() {
        loadAllPhotos();
    }

    @Override
    public void saveCameraPhoto(String photoPath) {
        // Wraps one camera shot as a single-item list, flagged false where the loaded lists pass
        // true. The name starts at the last '/', so /dcim/a.jpg gives the name /a.jpg.
        PhotoInfo model = new PhotoInfo.Builder()
                .setPath(photoPath)
                .setName(photoPath.substring(photoPath.lastIndexOf('/')))
                .build();
        List<PhotoInfo> list = new ArrayList<>();
        list.add(model);
        mView.loadPhotoInfosSuccess(list, false);
    }

    @Override
    public boolean isMirroring() {
        return mIsMirroring;
    }

    private PhotoCastManager.OnPhotoCastManagerListener mOnPhotoCastManagerListener = new PhotoCastManager.OnPhotoCastManagerListener() {
        @Override
        public void onPhotoSuccess() {
            // Each callback checks mView, since it may be null once the view is gone.
            if (mView != null) {
                mView.onPhotoBrowseSuccess();
            }
        }

        @Override
        public void onPhotoFail() {
            mIsMirroring = false;
            if (mView != null) {
                mView.onPhotoBrowseError();
            }
        }

        @Override
        public void onOutOfRange(int direction) {
            mIsMirroring = false;
            if (mView != null) {
                mView.onPhotoBrowseOfRange();
            }
        }

        @Override
        public void onScale(double scale, double offsetX, double offsetY) {
            if (mView != null) {
                mView.changePhotoScale(scale, offsetX, offsetY);
            }
        }

        @Override
        public void onExit() {
            mIsMirroring = false;
            if (mView != null) {
                mView.exitFromServer();
            }
        }
    };
}
