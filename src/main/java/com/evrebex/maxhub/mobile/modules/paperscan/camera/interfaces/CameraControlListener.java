/*
 * Callback that receives the file path of each successfully taken picture.
 */
package com.evrebex.maxhub.mobile.modules.paperscan.camera.interfaces;

public interface CameraControlListener {

	/**
	 * 拍照成功，文件路径
	 */
	void onCameraPictureTaken(String path);
}
