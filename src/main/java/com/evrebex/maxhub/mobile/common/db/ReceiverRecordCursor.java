/*
 * Writes ReceiverRecord entities into the store in two native calls that together cover all seven
 * non-id properties, and reads ids through the id getter of ReceiverRecord_. The property ids it
 * sends come from ReceiverRecord_, so they follow the model built in MyObjectBox. The nested
 * Factory is what ReceiverRecord_ hands to the store to create a cursor for a transaction.
 */
package com.evrebex.maxhub.mobile.common.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * A cursor for performing basic entity tasks.
 * <p>
 * Generated code: do not modify.
 */
public final class ReceiverRecordCursor extends Cursor<ReceiverRecord> {

    private static final ReceiverRecord_.ReceiverRecordIdGetter
            ID_GETTER = ReceiverRecord_.__ID_GETTER;

    private final static int __ID_mSSID = ReceiverRecord_.mSSID.id;
    private final static int __ID_mPassword = ReceiverRecord_.mPassword.id;
    private final static int __ID_mApIp = ReceiverRecord_.mApIp.id;
    private final static int __ID_mIp = ReceiverRecord_.mIp.id;
    private final static int __ID_mPort = ReceiverRecord_.mPort.id;
    private final static int __ID_mVersion = ReceiverRecord_.mVersion.id;
    private final static int __ID_mLastConnectDate = ReceiverRecord_.mLastConnectDate.id;

    public ReceiverRecordCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ReceiverRecord_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ReceiverRecord entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ReceiverRecord entity) {
        String mSSID = entity.mSSID;
        // A property id of 0 marks an unused slot, so a null string is left out of the put instead
        // of being written.
        int __id6 = mSSID != null ? __ID_mSSID : 0;
        String mPassword = entity.mPassword;
        int __id7 = mPassword != null ? __ID_mPassword : 0;
        String mApIp = entity.mApIp;
        int __id8 = mApIp != null ? __ID_mApIp : 0;
        String mIp = entity.mIp;
        int __id9 = mIp != null ? __ID_mIp : 0;

        // PUT_FLAG_FIRST opens a multi-call put for the four strings; the second call must follow
        // with PUT_FLAG_COMPLETE.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id6, mSSID, __id7, mPassword, __id8,
                mApIp, __id9, mIp);

        String mVersion = entity.mVersion;
        int __id11 = mVersion != null ? __ID_mVersion : 0;

        // Sends mId as the key, and with 0 the store assigns a new id; the remaining zero ids and
        // values are unused slots.
        long __assignedId = collect313311(cursor, entity.mId, PUT_FLAG_COMPLETE, __id11, mVersion, 0, null, 0,
                null, 0, null,
                __ID_mLastConnectDate, entity.mLastConnectDate,
                __ID_mPort, entity.mPort,
                0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the assigned id back makes a later put of the same object update its row instead
        // of inserting another.
        entity.mId = __assignedId;
        return __assignedId;
    }

    static final class Factory implements CursorFactory<ReceiverRecord> {
        @Override
        public Cursor<ReceiverRecord> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ReceiverRecordCursor(tx, cursor, boxStore);
        }
    }
}
