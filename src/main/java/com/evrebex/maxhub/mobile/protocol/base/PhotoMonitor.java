package com.evrebex.maxhub.mobile.protocol.base;

/**
 * The panel's view of the photo cast while the phone shows its photo list.
 */
public class PhotoMonitor {

    public interface Service {
        void init(PhotoMonitor.Listener listener);

        /**
         * Ends the photo the panel still shows.
         */
        void sendPhotoBrowseStop();
    }

    public interface Listener {
        /**
         * The panel reports that it is loading or showing a photo.
         */
        void onPhotoProgress();
    }
}
