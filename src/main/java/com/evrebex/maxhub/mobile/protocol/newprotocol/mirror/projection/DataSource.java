/*
 * Lazily created singleton IDataSource. It advertises an H.264-only encoder list and returns the
 * same DataController for every session. The mirror service and the data sender therefore share
 * that one controller.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.mirror.projection;

import com.evrebex.maxhub.crcp.video.sender.IDataController;
import com.evrebex.maxhub.crcp.video.sender.IDataSource;

public class DataSource implements IDataSource {

    private static final String ENCODE_LIST = "{\"codec\": [\"h264\"]}";

    private DataController mDataController = new DataController();
    /**
     * Volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile DataSource sInstance = null;

    public static DataSource getInstance() {
        if (sInstance == null) {
            synchronized (DataSource.class) {
                if (sInstance == null) {
                    sInstance = new DataSource();
                }
            }
        }
        return sInstance;
    }

    private DataSource() {

    }

    @Override
    public IDataController createDataController(String sessionId) {
        // sessionId is ignored; every session receives the same controller.
        return mDataController;
    }

    @Override
    public String getEncoderList() {
        return ENCODE_LIST;
    }

    public DataController getDataController() {
        return mDataController;
    }

    public void setDataControllerListener(DataController.OnDataControlerListener listener) {
        mDataController.setOnDataControlerListener(listener);
    }
}
