/*
 * Animation direction codes and a maximum zoom-in factor for photo sharing.
 */
package com.evrebex.maxhub.screensharesdk.photo;

/**
 * 图片分享常量模块
 *
 */

public interface PhotoConstant {
    int ANIMATION_NONE = 0;
    int ANIMATION_LEFT = 1;
    int ANIMATION_RIGHT = 2;

    double MAX_ZOOM_IN = 3;
}
