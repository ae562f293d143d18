package com.renvivex.fridayreport.internal;

/**
 * Takes the events that RecordDataManager hands on.
 */
public interface IDataConsumer {
    void onConsume(Object object);
}
