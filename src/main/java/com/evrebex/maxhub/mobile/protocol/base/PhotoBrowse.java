/*
 * Declares photo display control: Service shows a photo, sends scale and offset changes and exits,
 * and the Listener passed to init receives result, range, scale and server exit notices.
 */
package com.evrebex.maxhub.mobile.protocol.base;

/**
 * 图片相关接口
 */

public class PhotoBrowse {
    public interface Service {
        void init(Listener listener);

        void sendPhotoShowCommand(String type, int photoSize, String photoPath, int photoTitle, double scale);

        void sendPhotoScaleCommand(double scale, double offsetX, double offsetY);

        void sendExitPhotoCommand();
    }

    public interface Listener {
        void onPhotoSuccess();

        void onPhotoFail();

        void onOutOfRange(int size);

        void onScale(double scale, double offsetX, double offsetY);

        void onExitPhotoByServer();
    }
}
