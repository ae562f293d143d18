/*
 * Wire constants for the old command protocol: frame layout, response codes, and command types
 * paired with their command IDs. Every packet starts with an 11-byte header, a 4-byte body length,
 * a 1-byte version, a 4-byte sequence, a 1-byte command type and a 1-byte command ID, followed by
 * the body. An ID has meaning only together with its type, since the same values recur across
 * types. In these tables, requests from the client use small IDs, while responses and
 * notifications from the server start at 101 (0x65).
 */
package com.evrebex.maxhub.mobile.protocol.old.command;

/**
 * The framing values fit Netty's length-field decoder: the length field sits at offset 0, is 4
 * bytes long and counts only the body, and the adjustment of 7 adds the version, sequence, type
 * and ID bytes that follow it. For a 20-byte body the frame is 0 + 4 + 20 + 7 = 31 bytes. With
 * MAX_FRAME_LENGTH at 65536, the largest accepted body is 65536 - 11 = 65525 bytes.
 * COMMAND_ID_CONNECT_SERVER and COMMAND_ID_TRANSMISSION share both the connect type and the value
 * 0x01, so a receiver cannot tell them apart by ID.
 */
public interface CommandConstants {

    String TAG_REMOTE_SCREEN = "remote_screen";


    String KEY_SHARE = "key_share";

    /**
     * 数据包长度信息字节数
     */
    int LENGTH_FIELD_LENGTH = 4;
    /**
     * 长度字段偏移
     */
    int LENGTH_FIELD_OFFSET = 0;
    /**
     * 长度调整值
     */
    int LENGTH_ADJUSTMENT = 7;


    /**
     * 最大帧长度
     */
    int MAX_FRAME_LENGTH = 64 * 1024;

    /**
     * 报文投屏标识：安卓
     */
    int TYPE_ANDROID = 2;


    /**
     * 报文设备类型: 1：Windows 2: Android
     */
    int DEVICE_TYPE = 1;

    /**
     * 协议版本
     */
    byte PACKAGE_VERSION = 0x01;

    /**
     * 空闲命令ID
     */
    byte COMMAND_ID_IDLE = (byte) 0x00;
    /**
     * 空闲命令类型
     */
    byte COMMAND_TYPE_IDLE = (byte) 0x00;


    /**
     * 报文投屏标识：Windows
     */
    int TYPE_WINDOWS = 1;

    /**
     * 响应结果
     */
    int RESPONSE_SUCCESS = 0x01;
    /**
     * Success is the positive value 1, while the failure codes here and RESPONSE_SAFEMODE_WAITING
     * are negative, running from -100 down to -102.
     */
    int RESPONSE_FAILURE = -100;
    int RESPONSE_OUT_OF_RANGE = -101;

    int ONE_WINDOW = 1;
    int ORIENTATION_VERTICAL = 1;
    /**
     * In an interface every field is implicitly public static final, so the explicit modifiers
     * here change nothing about this constant.
     */
    static final int RESPONSE_SAFEMODE_WAITING = -102;

    /**
     * 连接
     */
    byte COMMAND_TYPE_CONNECT = (byte) 0x01;
    /**
     * 连接服务端
     */
    byte COMMAND_ID_CONNECT_SERVER = (byte) 0x01;
    /**
     * 客户端发送传输参数请求
     */
    byte COMMAND_ID_TRANSMISSION = (byte) 0x01;
    /**
     * 服务端响应传输参数请求
     */
    byte COMMAND_ID_SERVER_RESPONSE = (byte) 0x65;
    /**
     * 服务端断开连接
     */
    byte COMMAND_ID_SERVER_DISCONNECT = (byte) 0x66;
    /**
     * 更改服务端设备名称
     */
    byte COMMAND_ID_SERVER_CHANGE_NAME = (byte) 0x67;
    /**
     * 通知客户端窗口数
     */
    byte COMMAND_ID_SERVER_NUM_OF_WINDOWS = (byte) 0x6A;
    /**
     * 注册通知
     */
    byte COMMAND_ID_SERVER_REGISTERED_NOTIFICATION = (byte) 0x6D;
    /**
     * 退出APP
     */
    byte COMMAND_ID_EXIT = (byte) 0x08;
    /**
     * 锁定窗口通知
     */
    byte COMMAND_ID_SERVER_LOCK_WINDOW_NOTIFICATION = (byte)0x6E;
    /**
     * 服务端暂停应用通知
     */
    byte COMMAND_ID_SERVER_PAUSE = (byte) 0x6F;
    /**
     * 服务端恢复应用通知
     */
    byte COMMAND_ID_SERVER_PLAY = (byte) 0x70;

    /**
     * 服务端退出应用通知
     */
    byte COMMAND_ID_SERVER_EXIT = (byte) 0x71;

    /**
     * 截图
     */
    byte COMMAND_ID_GRAB_SCREEN = (byte) 0x05;

    /**
     * 投屏指令
     */
    byte COMMAND_TYPE_SCREEN_PROJECTION = (byte) 0x06;
    /**
     * 请求投屏
     */
    byte COMMAND_ID_PROJECTION_START = (byte) 0x02;

    /**
     * 退出投屏
     */
    byte COMMAND_ID_PROJECTION_EXIT = (byte) 0x03;

    /**
     * 客户端旋转指令
     */
    byte COMMAND_ID_PROJECTION_CHANGE_DIRECTION = (byte) 0x04;

    /**
     * 投屏开始回复
     */
    byte COMMAND_ID_PROJECTION_SERVER_START_RESPONSE = (byte) 0x66;

    /**
     * 服务端退出通知
     */
    byte COMMAND_ID_PROJECTION_SERVER_EXIT = (byte) 0x67;

    /**
     * 请求重传IDR通知
     */
    byte COMMAND_ID_PROJECTION_SERVER_RESEND_IDR = (byte) 0x68;

    /**
     * 分辨率改变通知
     */
    byte COMMAND_ID_PROJECTION_SERVER_CHANGE_RESOLUTION = (byte) 0x69;


    /**
     * 键鼠控制命令
     */
    byte COMMAND_TYPE_MOUSE = (byte) 0x03;
    /**
     * 远程桌面
     */
    byte COMMAND_TYPE_REMOTE_DESKTOP = (byte) 0x04;
    /**
     * Remote-desktop request IDs 1 to 3 reuse the same numbers as mouse and controller requests;
     * they are distinguished only by COMMAND_TYPE_REMOTE_DESKTOP (0x04).
     */
    byte COMMAND_ID_DESKTOP_PREPARE_REQUEST = (byte) 1;
    byte COMMAND_ID_DESKTOP_START_REQUEST = (byte) 2;
    byte COMMAND_ID_DESKTOP_STOP_REQUEST = (byte) 3;
    /**
     * 客户端请求开启
     */
    byte COMMAND_ID_MOUSE_START_REQUEST = (byte) 1;
    /**
     * 服务端回复开启
     */
    byte COMMAND_ID_MOUSE_START_RESPONSE = (byte) 101;
    /**
     * 客户端请求关闭
     */
    byte COMMAND_ID_MOUSE_STOP_REQUEST = (byte) 2;
    /**
     * Equal to COMMAND_ID_MOUSE_START_RESPONSE (101), so a handler must check whether the type is
     * COMMAND_TYPE_MOUSE (0x03) or COMMAND_TYPE_REMOTE_DESKTOP (0x04) before treating 101 as
     * either one.
     */
    byte COMMAND_ID_DESKTOP_PREPARE_RESPONSE = (byte) 101;

    /**
     * 鼠标移动
     */
    byte COMMAND_ID_MOUSE_MOVE = (byte) 15;
    /**
     * 鼠标左键按下
     */
    byte COMMAND_ID_MOUSE_LEFT_DOWN = (byte) 11;
    /**
     * 鼠标左键抬起
     */
    byte COMMAND_ID_MOUSE_LEFT_UP = (byte) 12;
    /**
     * 鼠标右键按下
     */
    byte COMMAND_ID_MOUSE_RIGHT_DOWN = (byte) 13;
    /**
     * 鼠标右键抬起
     */
    byte COMMAND_ID_MOUSE_RIGHT_UP = (byte) 14;

    /**
     * 发送键盘文字
     */
    byte COMMAND_ID_SEND_KEYBOARD_STRING = (byte) 30;
    /**
     * 发送退格
     */
    byte COMMAND_ID_SEND_BACKSPACE = (byte) 31;
    /**
     * 鼠标双击
     */
    byte COMMAND_ID_MOUSE_DOUBLE_CLICK = (byte) 16;
    /**
     * 客户端发送进度跳转
     */
    byte COMMAND_ID_CHANGE_PROGRESS = (byte) 3;
    /**
     * 客户端发送音量调整
     */
    byte COMMAND_ID_CHANGE_VOLUME = (byte) 4;

    /**
     * 相册
     */
    byte COMMAND_TYPE_PHOTO = (byte) 0x09;
    /**
     * 客户端开启图片查看
     */
    byte COMMAND_ID_PHOTO_PLAY = (byte) 1;
    /**
     * 退出图片查看
     */
    byte COMMAND_ID_PHOTO_EXIT = (byte) 2;
    /**
     * 图片缩放
     */
    byte COMMAND_ID_PHOTO_SCALE = (byte) 4;
    /**
     * 开始评论
     */
    byte COMMAND_ID_PHOTO_START_COMMENT = (byte) 5;
    /**
     * 评论的每个点
     */
    byte COMMAND_ID_PHOTO_COMMENT_EVERY_POINT = (byte) 6;
    /**
     * 停止评论
     */
    byte COMMAND_ID_PHOTO_STOP_COMMENT = (byte) 7;
    /**
     * 撤销评论
     */
    byte COMMAND_ID_PHOTO_CANCEL_LAST_COMMENT = (byte) 8;

    /**
     * 服务端响应开启图片
     */
    byte COMMAND_ID_PHOTO_SERVER_RESPONSE = (byte) 101;
    /**
     * 服务端退出
     */
    byte COMMAND_ID_PHOTO_SERVER_EXIT = (byte) 102;
    /**
     * 服务端进度改变通知
     */
    byte COMMAND_ID_PHOTO_SERVER_PROGRESS = (byte) 103;
    /**
     * 服务端缩放切换图片通知
     */
    byte COMMAND_ID_PHOTO_SERVER_SCALE = (byte) 104;

    /**
     * 视频
     */
    byte COMMAND_TYPE_VIDEO = (byte) 0x08;
    /**
     * 客户端发送播放请求
     */
    byte COMMAND_ID_PLAY = (byte) 0x07;
    /**
     * 暂停
     */
    byte COMMAND_ID_PAUSE = (byte) 0x06;

    /**
     * 跳转指定URL
     */
    byte COMMAND_ID_CHANGE_URL = (byte) 0x0E;

    /**
     * 跳转到音视频播放页面
     */
    byte COMMAND_ID_CHANGE_FUNCTION = (byte) 0x0F;

    /**
     * 服务端响应请求
     */
    byte COMMAND_ID_VIDEO_RESPONSE = (byte) 101;
    /**
     * 播放时间
     */
    byte COMMAND_ID_PLAY_TIME_REPLY = (byte) 102;
    /**
     * 播放结束
     */
    byte COMMAND_ID_PLAY_FINISH = (byte) 109;
    /**
     * 播放错误
     */
    byte COMMAND_ID_PLAY_ERROR = (byte) 110;


    /**
     * 远程控制
     */
    byte COMMAND_TYPE_CONTROLLER = (byte) 0x0A;
    /**
     * 上下左右请求
     */
    byte COMMAND_ID_CONTROLLER_REQUEST = (byte) 1;
    /**
     * 上下左右停止
     */
    byte COMMAND_ID_CONTROLLER_STOP = (byte) 2;
    /**
     * 移动鼠标
     */
    byte COMMAND_ID_CONTROLLER_MOUSE_MOVE = (byte) 3;
    /**
     * 鼠标点击
     */
    byte COMMAND_ID_CONTROLLER_MOUSE_CLICK = (byte) 4;
    /**
     * 鼠标滚动
     */
    byte COMMAND_ID_CONTROLLER_MOUSE_SCROLL = (byte) 5;
    /**
     * 文字输入
     */
    byte COMMAND_ID_CONTROLLER_KEYBOARD = (byte) 6;
    /**
     * 方向控制
     */
    byte COMMAND_ID_CONTROLLER_DIRECTION = (byte) 7;
    /**
     * 音量调节
     */
    byte COMMAND_ID_CONTROLLER_VOLUME = (byte) 8;
    /**
     * 功能键
     */
    byte COMMAND_ID_CONTROLLER_FUNCTION = (byte) 9;
    /**
     * 远程控制服务端响应
     */
    byte COMMAND_ID_CONTROLLER_SERVER_RESPONSE = (byte) 101;


    /**
     * 上传
     */
    byte COMMAND_TYPE_UPLOAD = (byte) 0x0B;
    /**
     * 请求上传
     */
    byte COMMAND_ID_FILE_UPLOAD_REQUEST = (byte) 1;
    /**
     * 上传结果
     */
    byte COMMAND_ID_FILE_UPLOAD_RESULT_RESPONSE = (byte) 101;

    /**
     * 相机
     */
    byte COMMAND_TYPE_CAMERA = (byte) 0x07;
}
