/*
 * Declares the operations a camera implementation offers: open a camera by id and facing, bind a
 * preview SurfaceHolder, start, stop and restore preview, focus, zoom, set flash mode and
 * exposure, take a picture and release. It also exposes the underlying Camera, the preview
 * rotation and size parameters, preview frame callbacks and their buffers, and a listener for
 * initialisation failures.
 */
package com.evrebex.maxhub.mobile.modules.paperscan.camera.interfaces;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.evrebex.maxhub.mobile.modules.paperscan.camera.FlashMode;
import com.evrebex.maxhub.mobile.modules.paperscan.camera.ParamesSize;

/**
 * 定义Camera基本的一些动作
 */
public interface ICamera {

	/**
	 * Eleven consecutive int codes, 291 through 301, each named after one camera operation
	 * declared below.
	 */
	int MSG_OPEN = 291;
	int MSG_TAKE_PICTURE = 292;
	int MSG_START_PREVIEW = 293;
	int MSG_STOP_PREVIEW = 294;
	int MSG_RELEASE = 295;
	int MSG_INIT_WITH_HOLDER = 296;
	int MSG_SET_PARAMS = 297;
	int MSG_AUTO_FOCUS = 298;
	int MSG_SET_FRAME_CALLBACK = 299;
	int MSG_ADD_CALLBACK_BUFFER = 300;
	int MSG_RESTORE_PREVIEW = 301;
	

	/**预览放大*/
	void zoomIn(float factor);
	
	/**预览缩小*/
	void zoomOut();
	
	/**
	 * 聚焦动作
	 */
	void autoFocus(Camera.AutoFocusCallback callback);

	/**
	 * 打开一个Camera
	 */
	void open(int cameraId, int facing);

	/**
	 * Hands the camera the SurfaceHolder of the surface that shows the preview.
	 */
	void initWithHolder(SurfaceHolder holder);

	/**
	 * 获取一个Camera
	 */
	Camera getCamera();

	/**
	 * 设置闪光灯模式
	 */
	void setCameraFlashMode(FlashMode flashMode);

	/**
	 * 调整亮度
	 */
	void setExposureCompensation(float value);

	/**
	 * 停止取景框预览
	 */
	void stopPreview();

	/**
	 * 获取参数
	 */
	ParamesSize getParamesSize();

	/**
	 * 拍照
	 */
	void takePicture(int type, Camera.PictureCallback callback);

	/**
	 * 关闭Camera
	 */
	void release();

	/**
	 * 修正位置
	 */
	boolean shouldBeFixed();

	/**
	 * 获取角度
	 */
	int getPreviewRotation();

	/**
	 * 设置一个回调事件
	 */
	void setPreviewCallback(Camera.PreviewCallback callBack);

	/**
	 * 手动聚焦
	 */
	void focusOnTouch(float x, float y);

	/**
	 * 设置回调
	 */
	void setICameraControlListener(ICameraControlListener listener);

	/**
	 * Brings the preview back; a message code and a method in ICameraMode share this name.
	 */
	void restorePreview();

	/**
	 * 添加缓存空间
	 */
	void addCallBackBuffer();
}
