/*
 * Builds the ObjectBox store builder from a hand-written binary model of the one ReceiverRecord
 * entity and registers that entity's info. The entity id 1 and the property ids here must match
 * the ids in ReceiverRecord_; for example, mApIp is 7 in both. The last entity and property ids
 * name the highest ones in use: entity 1 and property 11 (mIp), each with the same uid as that
 * entity or property.
 */
package com.evrebex.maxhub.mobile.common.db;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Desc: 数据库表实体与BoxStore的生成
 */
public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(ReceiverRecord_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.lastEntityId(1, 5276529372338526333L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ReceiverRecord");
        entityBuilder.id(1, 5276529372338526333L).lastPropertyId(11, 9080866458598595794L);
        entityBuilder.flags(1);
        // ID alone: the store of ObjectBox 2.8 refuses NOT_NULL (4) on the id property
        entityBuilder.property("mId", 6/*PropertyType.Long*/).id(1, 1822165668711121485L).flags(1);
        entityBuilder.property("mSSID", 9/*PropertyType.String*/).id(2, 2252258188489883344L);
        entityBuilder.property("mPassword", 9/*PropertyType.String*/).id(3, 8052613083760437251L);
        entityBuilder.property("mApIp", 9/*PropertyType.String*/).id(7, 4576284657110015125L);
        entityBuilder.property("mIp", 9/*PropertyType.String*/).id(11, 9080866458598595794L);
        // Only the two primitive non-id fields, mPort and mLastConnectDate, carry flag 4; the
        // String properties carry no flags.
        entityBuilder.property("mPort", 5/*PropertyType.Int*/).id(5, 5842358334253628393L).flags(4);
        entityBuilder.property("mVersion", 9/*PropertyType.String*/).id(10, 810159413749994079L);
        entityBuilder.property("mLastConnectDate", 6/*PropertyType.Long*/).id(9, 4286704999530547214L)
                .flags(4);
        entityBuilder.entityDone();
        return modelBuilder.build();
    }

}
