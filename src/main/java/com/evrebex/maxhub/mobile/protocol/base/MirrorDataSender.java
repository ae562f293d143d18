/*
 * Declares the raw mirror data link: Sender connects to a server with its own Listener, sends
 * single packages with a length and data type, clears buffers and disconnects.
 */
package com.evrebex.maxhub.mobile.protocol.base;

/**
 * 镜像接口
 */
public class MirrorDataSender {
    public interface Sender {
        /**
         * 发送单个数据包
         */
        void sendPackage(byte[] pkgData, int nPkgLength, int datatype);

        /**
         * 链接服务器
         */
        void connectToServer(String server, int port, MirrorDataSender.Listener listener);

        /**
         * 清空Buffer
         */
        void clearBuffers();

        /**
         * 断开连接
         */
        void disconnect();
    }

    public interface Listener {
        void onClearBuffer();

        void onConnectSuccess();

        void onConnectError();
    }
}
