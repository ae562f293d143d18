package com.renvivex.fridayreport.internal;

import java.util.List;

/**
 * The answers of an IPostDataSource.
 */
public interface IDataSourceCallBack {
    /**
     * @param resultCode 1001: datas holds a batch; 1002: nothing to send; 1003: an empty file
     * @param datas      the batch's records (JSON texts), null for the other codes
     */
    void onResult(int resultCode, List<String> datas);

    /**
     * The cache has grown past the size at which it is sent.
     */
    void onFull();
}
