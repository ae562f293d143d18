/*
 * Callback that reports the current screen angle whenever the screen rotates.
 */
package com.evrebex.maxhub.mobile.modules.paperscan.camera.interfaces;

public interface ScreenRotatedListener {

	/**屏幕旋转时的回调，@param state 当前角度值*/
	void onScreenRotated(int state);
}
