/*
 * Declares the contract for the photo list screen: the presenter loads photos and records whether
 * a photo is showing, and the view displays the loaded list or an error message.
 */
package com.evrebex.maxhub.mobile.modules.photo;

import com.evrebex.maxhub.mobile.common.base.IBasePresenter;
import com.evrebex.maxhub.mobile.common.base.IBaseView;
import com.evrebex.maxhub.mobile.modules.photo.model.PhotoInfo;

import java.util.List;

public class PhotoListConstract {
    public interface IView extends IBaseView{
        void showError(String error);
        void showPhotoInfos(List<PhotoInfo> photoInfos);
    }
    
    public interface Presenter extends IBasePresenter<PhotoListConstract.IView> {
        void loadAllPhotos();
        void setPhotoShowing(boolean photoShowing);
    }
}
