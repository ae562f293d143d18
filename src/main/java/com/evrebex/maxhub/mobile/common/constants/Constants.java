/*
 * Shared intent extra keys, a log prefix, and the request and result codes 1000 and 1001 for
 * activity results.
 */
package com.evrebex.maxhub.mobile.common.constants;

/**
 * Desc: 常量定义
 */
public interface Constants {

    String EXTRA_PROGRESS = "extra_progress";
    String EXTRA_MEDIA_POSITION = "intent_media_position";

    int RATIO_CHANGE_PROGRESS = 50;

    String EXTRA_FILE_TYPE = "extra_file_type";


    String MAIN = "[MAIN]";

    int ACTIVITY_REQUEST_CODE = 0x3e8;
    int ACTIVITY_RESULT_OK = 0x3e8 + 1;
}
