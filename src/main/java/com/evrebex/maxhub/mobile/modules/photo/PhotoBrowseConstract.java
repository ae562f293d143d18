package com.evrebex.maxhub.mobile.modules.photo;

import com.evrebex.maxhub.mobile.common.base.IBasePresenter;
import com.evrebex.maxhub.mobile.common.base.IBaseView;
import com.evrebex.maxhub.mobile.modules.photo.model.PhotoInfo;
import com.evrebex.maxhub.screensharesdk.common.base.BaseFileInfo;

import java.util.List;

/**
 * Contract pairing the photo browse presenter with its view.
 */
public class PhotoBrowseConstract {

	/**
	 * Presenter side: loads photos, casts one of them, passes zoom changes on, and exits casting.
	 */
	public interface Presenter extends IBasePresenter<IView> {
		// load all photo infos
		void loadAllPhotoInfos();

		// load part photo infos
		void loadPartPhotoInfos(int[] photoLists);

		// save camera photo
		void saveCameraPhoto(String path);

		// request change photo show
		void requestPhotoShow(BaseFileInfo fileInfo);

		// request change photo scale
		void requestPhotoScaleChange(double centerX, double centerY, double scale);

		// exit photo browse
		void exitPhotoBrowse();

		// is mirroring check
		boolean isMirroring();

	}

	/**
	 * View side. The isMirrored flag passed on load says whether casting should start immediately.
	 */
	public interface IView extends IBaseView {
		// load photo infos success
		void loadPhotoInfosSuccess(List<PhotoInfo> photoInfos, boolean isMirrored);

		// exit from server
		void exitFromServer();

		// change photo scales
		void changePhotoScale(double centerX, double centerY, double scale);

		// photo browse success notification
		void onPhotoBrowseSuccess();

		// photo browse error notification
		void onPhotoBrowseError();

		// photo browse out of range notification
		void onPhotoBrowseOfRange();
	}

}
