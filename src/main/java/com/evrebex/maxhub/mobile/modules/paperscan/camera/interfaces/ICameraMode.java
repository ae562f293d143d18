/*
 * Declares capture actions: taking a picture by type, stopping, restoring preview.
 */
package com.evrebex.maxhub.mobile.modules.paperscan.camera.interfaces;

public interface ICameraMode {

	/**拍照*/
	void takePicture(int type);

	/**停止拍照*/
	void stopPicture(boolean refresh);

	void restorePreview();
}
