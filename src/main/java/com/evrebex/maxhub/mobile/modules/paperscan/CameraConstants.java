/*
 * Shared camera constants: keys for the enhancement extras, integer camera states and init-failure
 * codes, the file-name prefix and external-storage directory for camera files, and a three-level
 * stream fluency enum.
 */
package com.evrebex.maxhub.mobile.modules.paperscan;

import android.os.Environment;

import java.io.File;

public interface CameraConstants {
    public static final String KEY_ENHANCE = "enhance";
    public static final String KEY_ENHANCE_CUT = "enhance_cut";

    public static final int CAMERA_RECORD_STATE = 0;
    public static final int CAMERA_STREAM_STATE = 1;
    public static final int CAMERA_PHOTO_NORMAL_STATE = 2;// 普通拍照
    public static final int CAMERA_PHOTO_DOC_STATE = 3;// 文档拍照
    public static final int CAMERA_PHOTO_COLORPICTURE_STATE = 4; // 彩色拍照


    public static final int CAMERA_INIT_FAIL_0 = 0;
    public static final int CAMERA_INTI_FAIL_1 = 1;

    public static final String FILE_HEAD = "maxhub_";
    /**
     * Built once when the interface is initialized, and ends with a separator so that file names
     * can be appended directly.
     */
    public static final String CAMERA_PATH = Environment.getExternalStorageDirectory()
            + File.separator +"MaxhubCamera" + File.separator;

    enum STREAM_FLUENCY{
        GOOD,//0
        UNSTABLE,//1
        BAD//2
    }

}
