package com.evrebex.maxhub.filesender.photo;

/**
 * Stand-in (the file sender module isn't here): what the panel reports of the photo it shows.
 */
public interface OnPhotoServiceListener {
    void onPhotoSuccess();

    void onPhotoFail();

    void onOutOfRange(int direction);

    void onScale(double centerX, double centerY, double scale);

    void onExitPhotoByServer();

    void onLoadProgress(int progress);
}
