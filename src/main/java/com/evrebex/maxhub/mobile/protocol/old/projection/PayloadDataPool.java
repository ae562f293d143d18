package com.evrebex.maxhub.mobile.protocol.old.projection;

import android.util.Log;

import androidx.core.util.Pools;

public class PayloadDataPool {

    private static final String TAG = "PayloadDataPool";

    /**
     * Holds at most ten idle instances; a release beyond that is refused and the instance is left
     * for garbage collection.
     */
    private static final int POOL_SIZE = 10;

    private static Pools.SynchronizedPool<PayloadData> sPool =
            new Pools.SynchronizedPool<PayloadData>(POOL_SIZE);

    private PayloadDataPool() {
    }

    /**
     * Get a PayloadData from pool. May allocate a new instance if pool is empty.
     *
     * @return A PayloadData
     */
    public static PayloadData obtain() {
        // An empty pool gives a new instance.
        PayloadData data = sPool.acquire();
        if (data == null) {
            data = new PayloadData();
        }
        return data;
    }

    /**
     * Return a PayloadData that is no longer needed.
     *
     * @param data The payload data to be recycled.
     */
    public static void recycle(PayloadData data) {
        // Pools throws when an instance already in the pool is released again; that is only
        // logged.
        try {
            sPool.release(data);
        } catch (Exception e) {
            Log.e(TAG, "recycle:" + e.toString());
        }
    }
}
