/*
 * Constants for starting the photo-browse screen: three distinct mode numbers, a key under which
 * one of them is passed, and keys for a position, a photo list and a camera photo path.
 */
package com.evrebex.maxhub.mobile.modules.photo.constants;

/**
 * 图片浏览界面 Activity 跳转时启动模式
 */
public interface PhotoConstant {

    int MODE_SINGLE_SELECT = 1;
    int MODE_MULTI_SELECT = 2;
    int MODE_CAMERA_BROWSE = 3;

    String INTENT_PHOTO_BROWSE_MODE = "intent_photo_browse_mode";
    String INTENT_PHOTO_BROWSE_POSITION = "intent_photo_browse_position";
    String INTENT_PHOTO_BROWSE_LIST = "intent_photo_browse_list";
    String INTENT_CAMERA_BROWSE_PATH = "intent_camera_browse_path";
}
