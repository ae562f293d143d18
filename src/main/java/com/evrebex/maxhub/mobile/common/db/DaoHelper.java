/*
 * Opens the ObjectBox store from the generated model and hands out the single record DAO built on
 * it. releaseResource frees only the DAO's per-thread box resources and leaves the store open.
 */
package com.evrebex.maxhub.mobile.common.db;

import android.content.Context;

import io.objectbox.BoxStore;

/**
 * Desc: 提供获取数据库Dao的方法
 */
public class DaoHelper {

    private static BoxStore mBoxStore;
    private ReceiverRecordDao mRecordDao;

    public DaoHelper(Context context) {
        // 创建BoxStore
        mBoxStore = MyObjectBox.builder().androidContext(context).build();
        mRecordDao = new ReceiverRecordDao(mBoxStore);
    }

    public ReceiverRecordDao getRecordDao() {
        return mRecordDao;
    }

    public void releaseResource() {
        mRecordDao.releaseResource();
    }

}
