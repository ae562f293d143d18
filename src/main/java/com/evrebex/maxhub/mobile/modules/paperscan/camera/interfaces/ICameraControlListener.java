package com.evrebex.maxhub.mobile.modules.paperscan.camera.interfaces;

/**
 * 控制Camera的一些操作，回调
 */
public interface ICameraControlListener {
	
	/**
	 * 初始化失败
	 */
	void onInitFailed(int errorCode);
	
}
