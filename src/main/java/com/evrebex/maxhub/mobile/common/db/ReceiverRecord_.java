/*
 * Describes the ReceiverRecord entity to ObjectBox: its name, its id 1, the Property objects used
 * in queries and by the cursor, the id getter and the cursor factory. __INSTANCE is passed to the
 * store builder in MyObjectBox, and each getter returns one of the static fields. mType has no
 * Property here, so it never reaches the store.
 */
package com.evrebex.maxhub.mobile.common.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Desc: ReceiverRecord 的实体信息
 */

public final class ReceiverRecord_ implements EntityInfo<ReceiverRecord> {

    public static final String __DB_NAME = "ReceiverRecord";
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "ReceiverRecord";
    public static final Class<ReceiverRecord> __ENTITY_CLASS = ReceiverRecord.class;
    public static final CursorFactory<ReceiverRecord> __CURSOR_FACTORY = new ReceiverRecordCursor.Factory();
    static final ReceiverRecordIdGetter __ID_GETTER = new ReceiverRecordIdGetter();

    /**
     * Declared before the Property fields because each Property constructor takes it; statics
     * initialize in text order, so moving it below them would pass null.
     */
    public static final ReceiverRecord_ __INSTANCE = new ReceiverRecord_();

    /**
     * After the entity, the first argument is the position in __ALL_PROPERTIES and the second is
     * the model property id. mId is the only property flagged as the id.
     */
    public static final Property mId =
            new Property(__INSTANCE, 0, 1, long.class, "mId", true, "mId");
    /**
     * The model ids do not follow field order (mApIp 7, mIp 11, mLastConnectDate 9) and must match
     * MyObjectBox; only the first argument follows the array below.
     */
    public static final Property mSSID =
            new Property(__INSTANCE, 1, 2, String.class, "mSSID");
    public static final Property mPassword =
            new Property(__INSTANCE, 2, 3, String.class, "mPassword");
    public static final Property mApIp =
            new Property(__INSTANCE, 3, 7, String.class, "mApIp");
    public static final Property mIp =
            new Property(__INSTANCE, 4, 11, String.class, "mIp");
    public static final Property mPort =
            new Property(__INSTANCE, 5, 5, int.class, "mPort");
    public static final Property mVersion =
            new Property(__INSTANCE, 6, 10, String.class, "mVersion");
    public static final Property mLastConnectDate =
            new Property(__INSTANCE, 7, 9, long.class, "mLastConnectDate");

    /**
     * The order must match each Property's first argument, 0 to 7.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
            mId,
            mSSID,
            mPassword,
            mApIp,
            mIp,
            mPort,
            mVersion,
            mLastConnectDate
    };

    public static final Property __ID_PROPERTY = mId;

    @Override
    public Class<ReceiverRecord> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ReceiverRecord> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ReceiverRecord> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    static final class ReceiverRecordIdGetter implements IdGetter<ReceiverRecord> {
        @Override
        public long getId(ReceiverRecord object) {
            // Reads the field directly; it is 0 until the first put assigns an id.
            return object.mId;
        }
    }

}
