/*
 * Producer and consumer: record offers events to a queue, and one worker thread, started in the
 * constructor, takes them in FIFO order and passes each to the consumer. syncSave skips the queue
 * and calls the consumer on the caller's thread, so its writes can run at the same time as queued
 * ones and ahead of them. release interrupts the worker and clears the queue, and any events not
 * yet consumed are dropped.
 */
package com.renvivex.fridayreport.internal;

import com.renvivex.fridayreport.internal.bean.IBaseEvent;
import com.renvivex.fridayreport.util.LogUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

public class RecordDataManager {
    private IDataConsumer mConsumer;
    private CustomerRunnable mCustomerRunnable;
    private ExecutorService mExecutors;
    private Future mFuture;
    /**
     * Created without a capacity, so it is bounded only by Integer.MAX_VALUE and offer fails only
     * at that size.
     */
    private LinkedBlockingQueue mLinkedBlockingQueue = new LinkedBlockingQueue();

    public RecordDataManager(IDataConsumer consumer) {
        mConsumer = consumer;
        mCustomerRunnable = new CustomerRunnable(mLinkedBlockingQueue, consumer);
        mExecutors = Executors.newSingleThreadExecutor();
        mFuture = mExecutors.submit(mCustomerRunnable);
    }

    public void release() {
        if (null != mFuture) {
            mFuture.cancel(true);
            mFuture = null;
        }
        if (null != mExecutors) {
            mExecutors.shutdown();
            mExecutors = null;
        }
        mCustomerRunnable = null;
        if (null != mLinkedBlockingQueue) {
            mLinkedBlockingQueue.clear();
            mLinkedBlockingQueue = null;
        }
        mConsumer = null;
    }

    public void record(Object data) {
        BlockingQueue blockingQueue = mLinkedBlockingQueue;
        // offer never blocks the caller; a full queue just logs and drops the event.
        if (!blockingQueue.offer(data)) {
            LogUtil.e("record error");
        }
    }

    public void syncSave(IBaseEvent data) {
        mConsumer.onConsume(data);
    }

    class CustomerRunnable implements Runnable {
        private BlockingQueue mQueue;
        private IDataConsumer mConsumer;

        CustomerRunnable(BlockingQueue mQueue, IDataConsumer mConsumer) {
            this.mQueue = mQueue;
            this.mConsumer = mConsumer;
        }

        private void consume(Object event) {
            this.mConsumer.onConsume(event);
        }

        @Override
        public void run() {
            boolean quit = false;
            // Loops until take is interrupted, which happens when release cancels the future with
            // interruption.
            while (true) {
                try {
                    consume(this.mQueue.take());
                } catch (InterruptedException e) {
                    LogUtil.e("CustomerRunnable take", e);
                    quit = true;
                    // Re-sets the interrupt flag that the caught exception cleared, so the
                    // thread's interrupted status is kept as it exits.
                    Thread.currentThread().interrupt();
                }
                if (quit) {
                    return;
                }
            }
        }
    }
}
