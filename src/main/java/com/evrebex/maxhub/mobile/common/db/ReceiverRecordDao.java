/*
 * Wraps the ObjectBox box of ReceiverRecord for the saved receiver list. Writes treat SSID as the
 * record's key: addRecord replaces any stored record with the same SSID, addRecordList skips SSIDs
 * already stored, and deleteRecord removes by SSID. queryAll returns every record, newest first.
 */
package com.evrebex.maxhub.mobile.common.db;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.Collections;
import java.util.List;

/**
 * Desc: 用于接收端数据库相关的操作，包括增删改查
 * 接受端收藏列表交互的地方。
 */
public class ReceiverRecordDao {

    private Box<ReceiverRecord> mRecordBox;

    public ReceiverRecordDao(BoxStore store) {
        // 获取ReceiverRecord对应的Box
        mRecordBox = store.boxFor(ReceiverRecord.class);
    }

    /**
     * 增加一条接受端收藏记录
     */
    public void addRecord(ReceiverRecord receiverRecord) {
        List<ReceiverRecord> receiverRecords = queryAll();
        // 去重
        for (ReceiverRecord record : receiverRecords) {
            // Removes every stored record with the same SSID before the put, so at most one record
            // per SSID remains after this call. A record without SSID equals no other.
            if (record.equals(receiverRecord)) {
                mRecordBox.remove(record.getId());
            }
        }
        mRecordBox.put(receiverRecord);
    }

    /**
     * 增加接受端收藏记录列表
     */
    public void addRecordList(List<ReceiverRecord> receiverRecordList) {
        // 获取全部的接受端收藏记录
        List<ReceiverRecord> allReceiverRecords = queryAll();
        // 批量存放
        for (ReceiverRecord receiverRecord : receiverRecordList) {
            // Checks only against records stored before the call, so two items sharing an SSID in
            // the input list are both stored, and an item whose SSID is already stored is dropped
            // rather than updated.
            if (!receiverRecord.isInList(allReceiverRecords)) {
                mRecordBox.put(receiverRecord);
            }
        }
    }

    /**
     * 删除全部接受端收藏记录
     */
    public void deleteAllRecords() {
        mRecordBox.removeAll();
    }

    /** 删除一组接受端收藏记录 */
    public void deleteRecords(List<ReceiverRecord> receiverRecordList) {
        mRecordBox.remove(receiverRecordList);
    }

    /** 删除一条接受端收藏记录 */
    public void deleteRecord(ReceiverRecord receiverRecord) {
        List<ReceiverRecord> receiverRecords = queryAll();
        for (ReceiverRecord record : receiverRecords) {
            if (record.equals(receiverRecord)) {
                // Stops at the first match, which in queryAll's order is the most recently
                // connected record with that SSID.
                mRecordBox.remove(record.getId());
                break;
            }
        }
    }

    /** 查询所有接受端收藏记录 */
    public List<ReceiverRecord> queryAll() {
        // mId is a primitive long, so notNull matches every stored record; the sort uses
        // compareTo, which puts the newest first.
        List<ReceiverRecord> list = mRecordBox.query().notNull(ReceiverRecord_.mId).build().find();
        Collections.sort(list);
        return list;
    }

    /**
     * 查询前缀匹配SSID的接受端收藏记录
     */
    public List<ReceiverRecord> queryBySSID(String SSID) {
        // Unlike queryAll, this result is not sorted by date.
        return mRecordBox.query().startsWith(ReceiverRecord_.mSSID, SSID).build().find();
    }

    /**
     * 在不使用DAO时回收资源
     */
    public void releaseResource() {
        // Frees only the calling thread's cached box resources, so call it on the thread that used
        // the DAO.
        this.mRecordBox.closeThreadResources();
    }

}
