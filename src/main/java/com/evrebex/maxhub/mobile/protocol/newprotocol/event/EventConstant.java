/*
 * Constants for events: the remote-control type code, event version numbers, message ids and
 * result codes. As interface fields they are implicitly public static final. Ids for client
 * actions and requests are in the 100s, while replies and outcomes are in the 200s. For example,
 * get-volume 109 is answered by 209, and features request 120 is answered by 210. The result codes
 * 0, 1 and -1 are separate from the ids.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.event;

/**
 * 类描述： 事件的常量定义
 */
public interface EventConstant {
    /*
        远程控制相关
     */
    int TYPE_REMOTE_CONTROL = 1;
    /*
        事件的版本
     */
    int EVENT_VERSION = 1;

    /*
        事件的第一个版本和第二个版本号
     */
    int EVENT_FIRST_VERSION = 1;

    /**
     * Second event version, next to EVENT_FIRST_VERSION; EVENT_VERSION has the same value as the
     * first version.
     */
    int EVENT_NEW_REMOTE_CONTROL_VERSION = 2;


    /*
        退出远程控制
     */
    int ID_REMOTE_CONTROL_EXIT = 101;
    /*
        远程控制申请
     */
    int ID_REMOTE_CONTROL_REQUEST = 100;
    /*
        触屏远程控制启动成功
     */
    int ID_REMOTE_CONTROL_SUCCESS = 200;
    /*
        触屏远程控制端正在被其他设备控制
     */
    int ID_REMOTE_CONTROL_OCCUPIED = 201;
    /*
        抢占会议，该控制端替换上一个控制端
     */
    int ID_REMOTE_CONTROL_REPLACE = 202;
    /*
        触屏远程控制启动失败
     */
    int ID_REMOTE_CONTROL_FAILED = 203;
    /*
        点击返回按钮
     */
    int ID_REMOTE_CONTROL_BACK = 102;
    /*
        点击Home按钮
     */
    int ID_REMOTE_CONTROL_HOME = 103;
    /*
        点击抽屉
     */
    int ID_REMOTE_CONTROL_PROGRESS = 104;
    /*
        点击批注
     */
    int ID_REMOTE_CONTROL_MARK = 105;
    /*
        点击侧边栏
     */
    int ID_REMOTE_CONTROL_SIDEBAR = 106;

    /**
     * No description is given for id 107; it sits in the 100s range with the other action and
     * request ids.
     */
    int ID_REMOTE_CONTROL_FORCE = 107;

    /*
        设置音量
    */
    int ID_REMOTE_CONTROL_VOL_SET = 108;

    /*
        获取音量
    */
    int ID_REMOTE_CONTROL_VOL_GET = 109;

    /*
        当前远程控制请求成功，此时服务器收到了开始操控的命令：start
     */
    int REMOTE_CONTROL_RESULT_START = 0;
    /*
        当前远程控制请求成功，此时服务器收到了停止操控的命令：stop
     */
    int REMOTE_CONTROL_RESULT_STOP = 1;
    /*
        当前远程控制请求失败
     */
    int REMOTE_CONTROL_RESULT_ERROR = -1;
    /*
        返回音量
     */
    int ID_REMOTE_INFO_RETURN_VOLUME = 209;

    /*
    获取配置列表
    */
    int ID_REMOTE_CONTROL_FEATURES_REQUEST=120;

    /*
    返回配置列表
     */
    int ID_REMOTE_CONTROL_FEATURES_RESPONSE=210;

}
