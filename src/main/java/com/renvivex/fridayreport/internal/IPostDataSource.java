package com.renvivex.fridayreport.internal;

/**
 * Where PostDataHelper takes its batches from.
 */
public interface IPostDataSource {
    /**
     * Answers through the callback's onResult.
     */
    void requestData();

    void setDataSourceCallBack(IDataSourceCallBack callBack);

    /**
     * Deletes what the requests since the last clean handed out.
     */
    void cleanCache();
}
